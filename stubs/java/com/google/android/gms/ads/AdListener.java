// Stand-in for Google Mobile Ads' AdListener (an ad service, not served as a jar): the events the
// app listens for, doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
