/*
 * Hosts the signed-in screens behind a navigation drawer. onCreate fills the drawer header from
 * ApiConfig.currentUser, which LoginActivity sets before starting this activity. It then shows the
 * task screen and starts ConfigLoadTask, which loads earning settings into static ApiConfig
 * fields. Drawer items swap fragments through showFragment, launch other activities or share
 * intents, or log out by clearing the saved flag and currentUser before returning to
 * LoginActivity.
 */
package com.apps.minuteearn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import com.apps.model.NotificationItem;
import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    FragmentManager fragmentManager;
    ProgressDialog progressDialog;
    /**
     * Replaces the fragment in R.id.content_main, tags it with fragmentName and uses the same
     * string as the toolbar title. The transaction isn't added to the back stack, so Back does not
     * return to the previous fragment.
     */
    public void showFragment(Fragment fragment, String fragmentName){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.content_main, fragment, fragmentName);
        fragmentTransaction.commit(); // save the changes

        getSupportActionBar().setTitle(fragmentName);
    }

    /**
     * Fetches the general settings with a GET and copies them into static ApiConfig fields;
     * nothing is copied unless the success value is 1.
     */
    public class ConfigLoadTask extends AsyncTask<Void, Integer, Boolean>{
        int statusCode;
        @Override
        protected Boolean doInBackground(Void... voids) {
            ArrayList<NameValuePair> nvpList = new ArrayList<>();
            HttpHelper httpHelper = new HttpHelper();
            String responseBody = httpHelper.sendRequest(ApiConfig.generalUrl, "GET", nvpList);
            JSONObject responseJson;
            try{
                responseJson = new JSONObject(responseBody);
                statusCode = responseJson.getInt(ApiConfig.keySuccess);
                if(statusCode == 1){
                    // Each value arrives as a string and is parsed in turn. A malformed one throws
                    // into the catch below, so fields assigned before it keep their new values and
                    // later ones keep their old values.
                    ApiConfig.impressionAmount = Double.parseDouble(responseJson.getString("impressionamount"));
                    ApiConfig.clickAmount = Double.parseDouble(responseJson.getString("clickamount"));
                    ApiConfig.impressionCount = Double.parseDouble(responseJson.getString("impressioncount"));
                    ApiConfig.clickCount = Double.parseDouble(responseJson.getString("clickcount"));
                    ApiConfig.videoAmount = Double.parseDouble(responseJson.getString("video"));
                    // The timer is given in seconds and stored in milliseconds, so "30" becomes
                    // 30000.
                    ApiConfig.viewTimeMillis = Long.parseLong(responseJson.getString("timer")) * 1000;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Always true; onPostExecute only hides the dialog.
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_task) {
            showFragment(new TaskFragment(), "Task");
        } else if (id == R.id.nav_earning) {
            showFragment(new EarningsFragment(), "My Earnings");
        } else if (id == R.id.nav_paytmrecharge) {
            showFragment(new PaytmFragment(), "Paytm Recharge");
        }else if (id == R.id.nav_noti) {
            showFragment(new NotificationFragment(), "Notification");
        }else if (id == R.id.nav_how2use) {
            startActivity(new Intent(this, How2UseActivity.class));
        }  else if (id == R.id.nav_invite) {
            // Shares plain text holding the current user's name and referral code, plus a store
            // link built from this app's package name.
            Intent refIntent = new Intent(Intent.ACTION_SEND);
            refIntent.setType("text/plain");
            String message = "Hello, This is "+ApiConfig.currentUser.getUsername()+". I want to invite you to the " +
                    "app that gives unlimited rupess on completing task and by doing referrals." +
                    "\n\nInstall app with Referral\nCode : "+ApiConfig.currentUser.getReferralCode()+"\nhttps://play.google.com/store/apps/details?id="+getPackageName();
            refIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(refIntent);
        } else if (id == R.id.nav_rateme) {
            String appPackageName = getPackageName();
            Log.e("package:",appPackageName);
            try {
                // Tries the market: URI first. When no app handles it, ActivityNotFoundException
                // triggers the web URL instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_logout) {
            SharedPreferences prefs;
            SharedPreferences.Editor prefsEditor;
            prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // Resetting only isLog stops LoginActivity's automatic login on the next start; the
            // stored mobile and password remain.
            prefsEditor.putBoolean("isLog",false);
            prefsEditor.apply();
            ApiConfig.currentUser = null;
            Intent logoutIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes activities above an existing LoginActivity in the task, and finish
            // closes this one.
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(logoutIntent);
            finish();

        }

        // The drawer closes after every selection, including those that leave this activity;
        // returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Requests the storage write permission on API 23 and above
     * when it has not been granted yet.
     */
    public void requestStoragePermission() {
        // Request code 1 is the one that onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

                != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //runtime permissions exist from API 23 on
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        // Must be set before the showFragment call further down, which uses it.
        fragmentManager = getSupportFragmentManager();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView tvHeaderMobile = (TextView) headerView.findViewById(R.id.textView);
        TextView tvHeaderName = (TextView) headerView.findViewById(R.id.tv_header_username);
        // Requires ApiConfig.currentUser to be non-null; calling getMobile on null would throw a
        // NullPointerException.
        tvHeaderMobile.setText(ApiConfig.currentUser.getMobile());
        tvHeaderName.setText(ApiConfig.currentUser.getUsername());
        showFragment(new TaskFragment(), "Task");
        ConfigLoadTask configLoadTask = new ConfigLoadTask();
        // Runs after the task fragment is placed; the non-cancelable progressDialog created above
        // stays up until the settings request finishes.
        configLoadTask.execute();
        requestStoragePermission();
        // Cleared before refilling so that recreating the activity doesn't add the four entries
        // twice.
        ApiConfig.notifications.clear();
        ApiConfig.notifications.add(new NotificationItem("com.apps.greencoin", R.drawable.banner_greencoin));
        ApiConfig.notifications.add(new NotificationItem("mr.earn.blackcoin", R.drawable.banner_blackcoin));
        ApiConfig.notifications.add(new NotificationItem("com.apps.taskbook", R.drawable.banner_taskbook));
        ApiConfig.notifications.add(new NotificationItem("com.apps.wallpaperwala", R.drawable.banner_wallpaperwalla));
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 1 matches the code passed in requestStoragePermission; grantResults can be empty,
        // hence the length check before index 0.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                boolean permGranted = (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED);
                if (!permGranted) {
                }
                return;
            }
        }
    }
}
