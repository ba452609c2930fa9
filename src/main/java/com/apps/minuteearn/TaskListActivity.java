/*
 * Shows a screen of twelve task cards, each with an earn button that opens TaskSubActivity with
 * the task's number, plus two banner ads and an interstitial ad that is shown on exit when it is
 * ready. Whenever the device is online at creation or resume, a background TaskStatusLoader posts
 * the current user's id to the task-check URL and reads back a success code and a task level. On
 * the UI thread the loader then enables buttons 1 through that level and colours the earlier cards
 * green. Exits from back or the toolbar up arrow all go through handleBackExit, which finishes the
 * activity either at once or after the interstitial closes. ApiConfig.currentUser is read for ad
 * unit ids and the user id, so it has to be set before this activity starts.
 */
package com.apps.minuteearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity that holds all view references as fields, so the inner TaskStatusLoader can change
 * button and card state after its network call returns.
 */
public class TaskListActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Checked in both onCreate and onResume; when it reports no connection, no loader starts and
     * the cards and buttons keep their current state.
     */
    NetworkChecker connectionChecker;
    /**
     * Replaced by a new instance on each loadInterstitialAd call, so handleBackExit always asks
     * the latest ad whether it is loaded.
     */
    InterstitialAd interstitialAd;
    /**
     * One dialog shared by every TaskStatusLoader this activity starts; each loader shows it
     * before its request and dismisses it afterwards if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Written by the loader on its background thread and read in onPostExecute. Zero, or any value
     * outside 1 to 12, matches no case in the switch, so the views stay unchanged.
     */
    int taskLevel = 0;

    /**
     * Card N is coloured green when taskLevel is above N, so its index has to line up with
     * earnButtonN and with the "pos" value that button sends.
     */
    CardView taskCard1, taskCard2, taskCard3, taskCard4, taskCard5, taskCard6, taskCard7, taskCard8,
            taskCard9, taskCard10, taskCard11, taskCard12;

    /**
     * Button N opens TaskSubActivity with "pos" set to N and is enabled when taskLevel is at least
     * N.
     */
    AppCompatButton earnButton1, earnButton2, earnButton3, earnButton4, earnButton5, earnButton6, earnButton7,
            earnButton8, earnButton9, earnButton10, earnButton11, earnButton12;

    /**
     * Creates a new InterstitialAd every call and overwrites the field. ApiConfig.currentUser must
     * already be set when this runs, or getInterstitialUnitId() throws a NullPointerException.
     */
    private void loadInterstitialAd() {
        // A new ad object is built on each call instead of reloading the old one; the AdListener
        // set in handleBackExit belongs to the instance that was shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ApiConfig.currentUser.getInterstitialUnitId());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void handleBackExit(){

        // isLoaded is false while the request is still running or after it fails, and in that case
        // the screen closes right away with no ad.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
            // The listener is attached after show(). The screen finishes only from inside
            // onAdClosed(), so while the interstitial is up the activity stays open.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad is requested before finish() runs, which replaces the field with an
                    // instance that has no listener attached.
                    loadInterstitialAd();
                    closeScreen();
                    super.onAdClosed();
                }
            });
        } else {
            // Without a ready ad, back or up closes the screen immediately.
            closeScreen();
        }
    }

    /**
     * Every exit route ends here, whether straight from handleBackExit or from the ad's close
     * callback.
     */
    private void closeScreen(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity ends only through finish() in
        // closeScreen.
        handleBackExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar_tasklist);
        // The title is set on the toolbar before it becomes the support action bar.
        toolbar.setTitle("Task");
        setSupportActionBar(toolbar);
        // After setSupportActionBar the support action bar is this toolbar, so the call is not
        // null here. The up arrow it enables arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        connectionChecker = new NetworkChecker(this);
        progressDialog = new ProgressDialog(this);
        // Only set up here; the loaders show and dismiss this dialog around each request.
        progressDialog.setMessage("Loading..");

        // The interstitial is requested at creation so it has the whole visit to load before the
        // user leaves.
        loadInterstitialAd();

        // First banner: an AdView is built in code and added to the container in the layout,
        // instead of being declared in XML.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView_tasklist);
        AdView admobView = new AdView(this);
        // Both banners use the banner ad unit id from the current user. That
        // user must therefore be non-null before onCreate.
        admobView.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        // SMART_BANNER sizes the ad to the screen width, so one setting covers phones and tablets.
        admobView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobView.loadAd(adRequest);
        adLayout.addView(admobView);

        // The second banner needs its own AdView and request, because one view can be attached to
        // only one parent container.
        LinearLayout adLayout2 = (LinearLayout) findViewById(R.id.adView_tasklist2);
        AdView admobView2 = new AdView(this);
        admobView2.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        admobView2.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        admobView2.loadAd(adRequest2);
        adLayout2.addView(admobView2);

        // The casts assume these ids are CardViews in activity_task_list; a missing id returns
        // null and the first later use of that card throws.
        taskCard1 = (CardView) findViewById(R.id.cardView_1);
        taskCard2 = (CardView) findViewById(R.id.cardView_2);
        taskCard3 = (CardView) findViewById(R.id.cardView_3);
        taskCard4 = (CardView) findViewById(R.id.cardView_4);
        taskCard5 = (CardView) findViewById(R.id.cardView_5);
        taskCard6 = (CardView) findViewById(R.id.cardView_6);
        taskCard7 = (CardView) findViewById(R.id.cardView_7);
        taskCard8 = (CardView) findViewById(R.id.cardView_8);
        taskCard9 = (CardView) findViewById(R.id.cardView_9);
        taskCard10 = (CardView) findViewById(R.id.cardView_10);
        taskCard11 = (CardView) findViewById(R.id.cardView_11);
        taskCard12 = (CardView) findViewById(R.id.cardView_12);


        // These buttons are what TaskStatusLoader enables or disables by level, and each one has
        // its own click listener below.
        earnButton1 = (AppCompatButton) findViewById(R.id.button_tasklist_earn1);
        earnButton2 = (AppCompatButton) findViewById(R.id.button_tasklist_earn2);
        earnButton3 = (AppCompatButton) findViewById(R.id.button_tasklist_earn3);
        earnButton4 = (AppCompatButton) findViewById(R.id.button_tasklist_earn4);
        earnButton5 = (AppCompatButton) findViewById(R.id.button_tasklist_earn5);
        earnButton6 = (AppCompatButton) findViewById(R.id.button_tasklist_earn6);
        earnButton7 = (AppCompatButton) findViewById(R.id.button_tasklist_earn7);
        earnButton8 = (AppCompatButton) findViewById(R.id.button_tasklist_earn8);
        earnButton9 = (AppCompatButton) findViewById(R.id.button_tasklist_earn9);
        earnButton10 = (AppCompatButton) findViewById(R.id.button_tasklist_earn10);
        earnButton11 = (AppCompatButton) findViewById(R.id.button_tasklist_earn11);
        earnButton12 = (AppCompatButton) findViewById(R.id.button_tasklist_earn12);

        // Each listener opens TaskSubActivity with "pos" as a String extra equal to its button
        // number, so button 1 sends "1". The receiving screen gets a string, not an int.
        earnButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","1");
                startActivity(intent);
            }
        });

        // Same pattern as button 1, with "pos" set to "2".
        earnButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","2");
                startActivity(intent);
            }
        });

        // Button 3 sends "3"; the value given to putExtra must keep matching the button index
        // because the level logic uses the same numbers.
        earnButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","3");
                startActivity(intent);
            }
        });

        earnButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","4");
                startActivity(intent);
            }
        });

        earnButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","5");
                startActivity(intent);
            }
        });

        earnButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","6");
                startActivity(intent);
            }
        });

        // Button 7 sends "7"; the loader enables it once taskLevel reaches 7.
        earnButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","7");
                startActivity(intent);
            }
        });

        earnButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","8");
                startActivity(intent);
            }
        });

        earnButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","9");
                startActivity(intent);
            }
        });

        earnButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","10");
                startActivity(intent);
            }
        });

        earnButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","11");
                startActivity(intent);
            }
        });

        // The last button sends "12" and is enabled only when taskLevel is 12.
        earnButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskSubActivity.class);
                intent.putExtra("pos","12");
                startActivity(intent);
            }
        });


        // Offline at creation means no request and no progress dialog, so the buttons stay in
        // whatever state the layout gives them.
        if (connectionChecker.isConnected()){
            new TaskStatusLoader().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same exit path as the hardware back button, so it
        // can also show the interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // Android calls onResume after every onCreate and also when the user comes back from
        // TaskSubActivity, so the task level is fetched again each time the screen comes into
        // view.
        if (connectionChecker.isConnected()){
            new TaskStatusLoader().execute();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from staying attached to an activity that is
        // being destroyed, even if a loader has not finished.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Runs one task-status request per instance: onPreExecute and onPostExecute run on the UI
     * thread and doInBackground runs off it. AsyncTask makes the fields written in doInBackground
     * visible to onPostExecute.
     */
    public class TaskStatusLoader extends AsyncTask <Void, Void , Boolean> {

        /**
         * Stays 0 unless the response parses, so a failed request never matches the resultCode ==
         * 1 check in onPostExecute.
         */
        int resultCode;
        @Override
        protected void onPreExecute() {
            // Shown before the background work starts; if two loaders overlap, both use this same
            // dialog.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // An empty raw list goes with the request; the only data sent is the user id appended
            // to the URL.
            ArrayList parameters = new ArrayList<>();
            HttpHelper httpHelper = new HttpHelper();
            // The URL is ApiConfig.checkTaskUrl followed directly by the user id, with no
            // separator added here. The request runs on the background thread, so this blocks only
            // the worker.
            String response = httpHelper.sendRequest(ApiConfig.checkTaskUrl + ApiConfig.currentUser.getUserId(), "POST", parameters);
            try{
                // A null or non-JSON response makes this throw, and the catch below absorbs it
                // with resultCode still 0.
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws when the key is absent or not numeric, which also lands in the
                // catch with resultCode still 0.
                resultCode = jsonObject.getInt(ApiConfig.keySuccess);

                // The level is read only for a non-zero code, but onPostExecute acts only when the
                // code is exactly 1. A code of 2 therefore updates taskLevel and changes nothing
                // on screen.
                if (resultCode != 0){
                    taskLevel = jsonObject.getInt(ApiConfig.keyTaskNum);
                }


            } catch (Exception e){
                // On failure taskLevel keeps its previous value and onPostExecute returns without
                // touching any view.
                e.printStackTrace();
            }
            // The return value is always true and onPostExecute does not use it; the result is
            // carried in resultCode and taskLevel instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Checking isShowing avoids dismissing a dialog that an overlapping loader or
            // onDestroy has already closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Tasks up to the current level are unlocked; the ones before it are shown as done
            if (resultCode == 1){
                // Each case sets all twelve buttons and all twelve cards explicitly, so no state
                // from an earlier, higher level carries over. For example, taskLevel 4 enables
                // buttons 1 to 4, disables 5 to 12, colours cards 1 to 3 green and resets cards 4
                // to 12 to bg_button.
                switch (taskLevel){
                    // Level 1 enables only button 1 and colours no card green; here the buttons
                    // are set before the cards, which gives the same result as the other cases'
                    // order.
                    case 1:
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(false);
                        earnButton3.setEnabled(false);
                        earnButton4.setEnabled(false);
                        earnButton5.setEnabled(false);
                        earnButton6.setEnabled(false);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        break;
                    // Level 2 enables buttons 1 and 2 and colours only card 1 green.
                    case 2:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(false);
                        earnButton4.setEnabled(false);
                        earnButton5.setEnabled(false);
                        earnButton6.setEnabled(false);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 3 enables buttons 1 to 3 and colours cards 1 and 2 green; the other
                    // nine cards are reset to bg_button.
                    case 3:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(false);
                        earnButton5.setEnabled(false);
                        earnButton6.setEnabled(false);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 4 enables buttons 1 to 4 and colours cards 1 to 3 green.
                    case 4:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(false);
                        earnButton6.setEnabled(false);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 5 enables buttons 1 to 5 and colours cards 1 to 4 green.
                    case 5:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(false);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 6 enables buttons 1 to 6 and colours cards 1 to 5 green.
                    case 6:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(false);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 7 enables buttons 1 to 7 and colours cards 1 to 6 green.
                    case 7:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(false);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 8 enables buttons 1 to 8 and colours cards 1 to 7 green.
                    case 8:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(true);
                        earnButton9.setEnabled(false);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 9 enables buttons 1 to 9 and colours cards 1 to 8 green.
                    case 9:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(true);
                        earnButton9.setEnabled(true);
                        earnButton10.setEnabled(false);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 10 enables buttons 1 to 10 and colours cards 1 to 9 green.
                    case 10:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(true);
                        earnButton9.setEnabled(true);
                        earnButton10.setEnabled(true);
                        earnButton11.setEnabled(false);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 11 disables only button 12 and leaves cards 11 and 12 in bg_button.
                    case 11:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(true);
                        earnButton9.setEnabled(true);
                        earnButton10.setEnabled(true);
                        earnButton11.setEnabled(true);
                        earnButton12.setEnabled(false);
                        break;
                    // Level 12 enables every button and colours cards 1 to 11 green; card 12 keeps
                    // bg_button because no case colours all twelve cards.
                    case 12:
                        taskCard1.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard2.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard3.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard4.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard5.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard6.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard7.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard8.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard9.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard10.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard11.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.green));
                        taskCard12.setCardBackgroundColor(ContextCompat.getColor(TaskListActivity.this,R.color.bg_button));
                        earnButton1.setEnabled(true);
                        earnButton2.setEnabled(true);
                        earnButton3.setEnabled(true);
                        earnButton4.setEnabled(true);
                        earnButton5.setEnabled(true);
                        earnButton6.setEnabled(true);
                        earnButton7.setEnabled(true);
                        earnButton8.setEnabled(true);
                        earnButton9.setEnabled(true);
                        earnButton10.setEnabled(true);
                        earnButton11.setEnabled(true);
                        earnButton12.setEnabled(true);
                        break;
                }
            }
        }
    }
}
