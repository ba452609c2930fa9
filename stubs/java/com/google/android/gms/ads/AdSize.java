// Stand-in for Google Mobile Ads' AdSize (an ad service, not served as a jar): a banner's width and
// height in dp, -1 filling the parent's width.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
