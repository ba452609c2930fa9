package com.apps.minuteearn;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apps.network.ApiConfig;
import com.apps.network.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class How2UseActivity extends AppCompatActivity {
    Toolbar toolbar;
    NetworkChecker networkChecker;
    ProgressDialog loadingDialog;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how2_use);

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_how);
        toolbar.setTitle("How to Use");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Banner
        // Find the AdView by view ID and load a request.
        LinearLayout bannerWrapper = (LinearLayout) findViewById(R.id.adView_how);
        final AdView adView = new AdView(this);

        adView.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        bannerWrapper.addView(adView);


        networkChecker = new NetworkChecker(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setCancelable(false);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(How2UseActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(ApiConfig.howToUseUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
