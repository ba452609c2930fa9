package com.apps.minuteearn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class FirstActivity extends AppCompatActivity {

    WebView welcomeWebView;
    AppCompatButton startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Views
        welcomeWebView = (WebView) findViewById(R.id.webView_welcome);
        startButton = (AppCompatButton) findViewById(R.id.button_first);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        welcomeWebView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;

        welcomeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        welcomeWebView.loadUrl(com.apps.network.ApiConfig.welcomeUrl);

    }
}
