/*
 * Decides at launch whether the app may continue, then routes to the first-run screen or the login
 * screen. After onCreate, a zero-delay handler post checks connectivity and either starts
 * SplashTask or shows an exit dialog that cannot be dismissed. SplashTask sends the app version to
 * the update-check URL. Status 1 moves on; any other parsed status shows the update dialog, and a
 * failed request or parse falls back to the no-internet dialog. A preference flag read in onCreate
 * picks FirstActivity on the first successful start and LoginActivity after that.
 */
package com.apps.minuteearn;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    String appVersion;
    NetworkChecker connection;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Taken from the "isfirst" key of the "first" preferences, and true when that key has never
     * been written.
     */
    Boolean isFirstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        connection = new NetworkChecker(this);
        prefs = getSharedPreferences("first", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Appended to checkUpdateUrl as the app version.
        appVersion = String.valueOf(1);
        isFirstLaunch = prefs.getBoolean("isfirst", true);

        Handler handler = new Handler();
        // Even a delay of 0 defers the check to a later pass of the main looper, after onCreate
        // has returned and the layout is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connection.isConnected()) //checking for internet connection, returns true or false
                    new SplashTask().execute(); //async task will be called if internet is available
                else
                    showNoInternetDialog();
            }
        }, 0);
    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot dismiss it; EXIT is the only way out.
        builder.setCancelable(false);
        builder.setMessage("Please connect to internet and try again");
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(this);
        // This dialog stays cancelable, so dismissing it without a choice leaves the splash screen
        // open and nothing further happens.
        builder.setTitle("Update");
        builder.setMessage("Please update your app");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final String appPackageName = getPackageName();
                try {
                    // The market URI opens the store app, and finish follows only on this path.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    // When no app handles the market URI, the store web page opens instead and the
                    // splash screen stays open behind it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    public class SplashTask extends AsyncTask<Void, Void, Boolean> {
        int statusCode = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();

            String result = helper.sendRequest(ApiConfig.checkUpdateUrl + appVersion, "GET", list);
            try {
                JSONObject jsonObject = new JSONObject(result);
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
            } catch (Exception e) {
                e.printStackTrace();
                // This false result is the only way onPostExecute tells a read failure apart from
                // a parsed status other than 1.
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // A screen closed meanwhile gets no dialog and opens nothing.
            if (isFinishing())
                return;
            // A failed request or parse asks for a connection; any other status than 1 shows the
            // update dialog.
            if (statusCode == 1) {
                if (isFirstLaunch) {
                    // The flag is cleared only on a successful check, so a launch that fails the
                    // check still counts as the first one.
                    prefsEditor.putBoolean("isfirst", false);
                    prefsEditor.apply();
                    Intent i = new Intent(SplashActivity.this, FirstActivity.class);
                    startActivity(i);
                    finish(); //finish() method will kill this activity and user can't go back from next activity by pressing BACK
                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            } else if (success) {
                showUpdateDialog();
            } else {
                showNoInternetDialog();
            }
        }
    }
}
