/*
 * Shows progress for one task, chosen by the "pos" intent extra, as a three-column grid, and shows
 * an interstitial ad on the way out. onCreate stores the task number, starts loading the ad, sets
 * up the grid and, when connected, starts TaskLoadTask. The task posts the user id and task number
 * and hands the returned done and pending counts to a TaskAdapter. The first successful load
 * creates the adapter, and later loads from onResume only update it. Back and the toolbar home
 * button both go through showAdThenFinish.
 */
package com.apps.minuteearn;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import com.apps.news.TaskAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TaskSubActivity extends AppCompatActivity {
    NetworkChecker connection;
    Toolbar toolbar;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    TaskAdapter taskAdapter;
    InterstitialAd adView;
    /**
     * Written by TaskLoadTask in the background and read in onPostExecute to create or update the
     * adapter.
     */
    int taskDone = 0, pendingBox = 0;
    String position;

    @Override
    public void onBackPressed() {
        showAdThenFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sub);

        toolbar = (Toolbar) findViewById(R.id.toolbar_subtask);
        toolbar.setTitle("Task");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        connection = new NetworkChecker(this);
        position = getIntent().getStringExtra("pos");
        // Also stored in ApiConfig.taskNumber so code outside this activity can read it.
        ApiConfig.taskNumber = position;

        loadAd();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        if (connection.isConnected()) {
            new TaskLoadTask().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the up arrow through the same ad-then-finish path as the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        if (connection.isConnected()) {
            // The first onResume comes right after onCreate, before the initial load can deliver
            // its result, so the adapter is still null and that load is not repeated. Later
            // resumes refresh the counts.
            if (taskAdapter != null) {
                new TaskLoadTask().execute();
            }
        }
        super.onResume();
    }

    private void loadAd() {
        adView = new InterstitialAd(this);
        adView.setAdUnitId(ApiConfig.currentUser.getInterstitialUnitId());
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void showAdThenFinish() {
        // If the ad has not loaded yet, or failed to load, it is skipped and the screen closes at
        // once.
        if (adView.isLoaded()) {
            adView.show();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad is requested before finishing. The listener is attached after show
                    // and fires when the user closes the ad.
                    loadAd();
                    finishActivity();
                    super.onAdClosed();
                }
            });
        } else
            finishActivity();
    }

    private void finishActivity() {       //Closing this Activity
        finish();
    }

    public class TaskLoadTask extends AsyncTask<Void, Void, Boolean> {
        int statusCode = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();
            list.add(new BasicNameValuePair("user_id", ApiConfig.currentUser.getUserId()));
            list.add(new BasicNameValuePair("tasknum", position));
            String result = helper.sendRequest(ApiConfig.checkTaskStatusUrl, "POST", list);
            try {
                JSONObject jsonObject = new JSONObject(result);
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
                // The counts are read for any nonzero status, but onPostExecute uses them only for
                // status 1.
                if (statusCode != 0) {
                    taskDone = jsonObject.getInt(ApiConfig.keyCheckbox);
                    pendingBox = jsonObject.getInt(ApiConfig.keyPendingBox);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean aBoolean) {
            if (statusCode == 1) {
                if (taskAdapter == null) {
                    // Later successes call updateProgress on this same adapter instead of
                    // replacing it, so the grid is not rebuilt.
                    taskAdapter = new TaskAdapter(TaskSubActivity.this, taskDone, pendingBox);
                    recyclerView.setAdapter(taskAdapter);
                } else {
                    taskAdapter.updateProgress(taskDone, pendingBox);
                }
            }
        }
    }
}
