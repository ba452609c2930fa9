package com.apps.minuteearn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdActivity extends AppCompatActivity {
    TextView timeText, messageText;
    ImageView customImage;
    ProgressDialog progressDialog;
    CountDownTimer viewTimer, rewardTimer;
    View clickOverlay;
    NetworkChecker networkChecker;
    CircleProgress circleProgress;
    Toolbar toolbar;
    String type = "", position = "";
    Boolean impressionSent = false, rewardReady = false, adOpened = false, unusedFlag = false, timeUp = false, useFirstUnits =false;
    InterstitialAd interstitialAd;
    int adIndex;

    private void buildRewardDialog() {
        AlertDialog.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            b = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            b = new AlertDialog.Builder(this);

        b.setTitle("Ad View");
        b.setMessage("Ad Successfully Viewed");
        b.setCancelable(false);
        b.setIcon(getResources().getDrawable(R.drawable.logo));

        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiConfig.loginFlag = true;
                finish();
            }


        });


        b.show();
    }


    public class AdReportTask extends AsyncTask<String, Boolean, Boolean> {

        private String responseMessage = "", balance, type, boxStatus, errorMessage = "";
        int statusCode;

        @Override
        protected void onPreExecute() {
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            balance = params[0];
            type = params[1];
            boxStatus = params[2];

            // Send Request
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", ApiConfig.currentUser.getUserId()));
            nameValuePairs.add(new BasicNameValuePair("balance", balance));
            nameValuePairs.add(new BasicNameValuePair("type", type));
            nameValuePairs.add(new BasicNameValuePair("posistion_box", position));
            nameValuePairs.add(new BasicNameValuePair("box_status", boxStatus));
            nameValuePairs.add(new BasicNameValuePair("tasknum", ApiConfig.taskNumber));

            HttpHelper httpHelper = new HttpHelper();
            String result = httpHelper.sendRequest(ApiConfig.boxUpdateUrl, "POST",
                    nameValuePairs);

            // Parsing Result
            try {
                JSONObject response = new JSONObject(result);
                statusCode = response.getInt(ApiConfig.keySuccess);
                if (statusCode == 0)
                    errorMessage = response.getString(ApiConfig.keyError);
                responseMessage = response.getString(ApiConfig.keyErrorCode);
            } catch (Exception e) {
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            progressDialog.dismiss();
            if (statusCode == 1) {
                if (position.equals("0") || position.equals("16") || timeUp) {
                    showInterstitialOrFinish();
                }
                else {
                    finish();
                }

            }
            else {
                Toast.makeText(AdActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        if(!useFirstUnits)
            interstitialAd.setAdUnitId(ApiConfig.currentUser.getSecondInterstitialUnitId());
        else
            interstitialAd.setAdUnitId(ApiConfig.currentUser.getInterstitialUnitId());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialOrFinish(){

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                    showRewardDialog();
                    super.onAdClosed();
                }
            });
        } else {
            showRewardDialog();
        }
    }

    private void showRewardDialog(){
        buildRewardDialog();
    }


    @Override
    public void onBackPressed() {
        if (timeUp || position.equals("1") || position.equals("17")){
            if (position.equals("1") || position.equals("17")) {
                new AdReportTask().execute(String.valueOf(ApiConfig.impressionAmount), "Click", "2");
                Log.e("aaa", "click");
            }
            else super.onBackPressed();
        }
        else {
            viewTimer.cancel();
            new AdReportTask().execute(String.valueOf(ApiConfig.impressionAmount), "Impression", "2");
            Log.e("aaa", "imp");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_ad);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intentExtra = getIntent();
        type = intentExtra.getStringExtra("type");
        position = intentExtra.getStringExtra("pos");

        if (Integer.parseInt(ApiConfig.taskNumber)%2!=0)
            useFirstUnits = true;
        else
            useFirstUnits = false;

        //loadInterstitial
        loadInterstitial();

        // Views
        messageText = (TextView) findViewById(R.id.tv_ad);
        timeText = (TextView) findViewById(R.id.tv_time);
        customImage = (ImageView) findViewById(R.id.iv_custom_ad);

        final Random generator = new Random();
        adIndex = generator.nextInt(4);
        customImage.setImageDrawable(ContextCompat.getDrawable(this, ApiConfig.notifications.get(adIndex).getImageResId()));

        customImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackageName = ApiConfig.notifications.get(adIndex).getAppPackage();
                Log.e("package:",appPackageName);


                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        //Banner
        // Find the AdView for 1st Banner by view ID and load a request.

        LinearLayout bannerWrapper1 = (LinearLayout) findViewById(R.id.adView_ad1);
        final AdView adView1 = new AdView(this);
        if(!useFirstUnits)
            adView1.setAdUnitId(ApiConfig.currentUser.getSecondBannerUnitId());
        else
            adView1.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        adView1.setAdSize(AdSize.SMART_BANNER);
        bannerWrapper1.addView(adView1);

        // Find the AdView for 2nd Banner by view ID and load a request.
        LinearLayout bannerWrapper2 = (LinearLayout) findViewById(R.id.adView_ad2);
        final AdView adView2 = new AdView(this);
        if(!useFirstUnits)
            adView2.setAdUnitId(ApiConfig.currentUser.getSecondBannerUnitId());
        else
            adView2.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        adView2.setAdSize(AdSize.SMART_BANNER);
        bannerWrapper2.addView(adView2);

        // Find the AdView for 3rd Banner by view ID and load a request.
        LinearLayout bannerWrapper3 = (LinearLayout) findViewById(R.id.adView_ad3);
        final AdView adView3 = new AdView(this);
        if(!useFirstUnits)
            adView3.setAdUnitId(ApiConfig.currentUser.getSecondBannerUnitId());
        else
            adView3.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        adView3.setAdSize(AdSize.SMART_BANNER);
        bannerWrapper3.addView(adView3);

        // Click Overlay
        clickOverlay = findViewById(R.id.view);

        //Progress
        circleProgress = (CircleProgress) findViewById(R.id.progressBar);
        circleProgress.setMax((int) ApiConfig.viewTimeMillis/1000);
        circleProgress.setProgress((int) ApiConfig.viewTimeMillis/1000);
        circleProgress.setSuffixText("");

        networkChecker = new NetworkChecker(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.setCancelable(false);

        // Timer
        viewTimer = new CountDownTimer(ApiConfig.viewTimeMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                circleProgress.setProgress((int) (millisUntilFinished / 1000));
                circleProgress.setSuffixText("");
                timeText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                timeUp = true;
                timeText.setText("0");
                circleProgress.setProgress(0);
                if(ApiConfig.counter <=5) {
                    if (networkChecker.isConnected()) try {
                        new AdReportTask().execute(String.valueOf(ApiConfig.impressionAmount), "Impression", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    else {
                        showInterstitialOrFinish();
                    }
                }

            }
        };

        rewardTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                rewardReady = false;

            }

            @Override
            public void onFinish() {
                rewardReady = true;
            }
        };

        // Set Listener
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adOpened = true;
                rewardTimer.start();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                if (!impressionSent) {
                    impressionSent = true;

                    if (type.equals("view"))
                        viewTimer.start();

                }
                super.onAdLoaded();
            }
        });

        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adOpened = true;
                rewardTimer.start();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                if (!impressionSent) {
                    impressionSent = true;

                    if (type.equals("view"))
                        viewTimer.start();

                }
                super.onAdLoaded();
            }
        });

        adView3.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adOpened = true;
                rewardTimer.start();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                if (!impressionSent) {
                    impressionSent = true;

                    if (type.equals("view"))
                        viewTimer.start();

                }
                super.onAdLoaded();
            }
        });

        // Load banners; the view timer starts once a banner is loaded
        if (type.equals("view")) {
            adView1.loadAd(new AdRequest.Builder().build());
            adView2.loadAd(new AdRequest.Builder().build());
            adView3.loadAd(new AdRequest.Builder().build());
            messageText.setText("Please wait " + ApiConfig.viewTimeMillis / 1000 + " second to earn");
            clickOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            adView1.loadAd(new AdRequest.Builder().build());
            adView2.loadAd(new AdRequest.Builder().build());
            adView3.loadAd(new AdRequest.Builder().build());
            messageText.setText("Click any one to earn and watch ad for 30 seconds to earn");
        }

    }

    @Override
    protected void onDestroy() {
        viewTimer.cancel();
        rewardTimer.cancel();
        progressDialog.dismiss();
        super.onDestroy();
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

    @Override
    protected void onPause() {
        viewTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("time", "no no no");
        rewardTimer.cancel();

        if (adOpened) {
            adOpened = false;
            Log.e("time", "no");

            if (rewardReady) {
                rewardReady = false;
                Log.e("time", "yes");
                if (networkChecker.isConnected())
                    new AdReportTask().execute(String.valueOf(ApiConfig.clickAmount), "Click", "1");
            }
            else
                new AdReportTask().execute(String.valueOf(ApiConfig.clickAmount), "Click", "2");

        }

        super.onResume();
    }
}
