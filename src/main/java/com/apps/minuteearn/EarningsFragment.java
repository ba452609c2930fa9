/*
 * Shows the signed-in user's earnings summary with a banner ad above it. onCreateView inflates the
 * layout, adds a smart banner that uses the current user's banner unit id, and binds four text
 * views. It then starts EarningTask only when the device reports a connection; otherwise a toast
 * asks the user to connect. EarningTask fetches the figures off the main thread and, on status 1,
 * writes them into the views bound here, so the views must be bound before the task starts.
 */
package com.apps.minuteearn;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class EarningsFragment extends Fragment {

    NetworkChecker connection;
    TextView balanceView, refView, clickView, impressionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_earning, container, false);
        connection = new NetworkChecker(getActivity());

        // The ad view is built in code and added to this container, so the layout only supplies an
        // empty LinearLayout.
        LinearLayout adView_earning = (LinearLayout) view.findViewById(R.id.adView_earning);
        AdView adView;
        adView = new AdView(getActivity());
        adView.setAdUnitId(ApiConfig.currentUser.getBannerUnitId());
        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView_earning.addView(adView);

        balanceView = (TextView) view.findViewById(R.id.tv_earning_balance);
        refView = (TextView) view.findViewById(R.id.tv_earning_ref);
        clickView = (TextView) view.findViewById(R.id.tv_earning_click);
        impressionView = (TextView) view.findViewById(R.id.tv_earning_impression);
        if (connection.isConnected())
            new EarningTask().execute();
        else
            Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
        return view;
    }

    /**
     * Loads earnings for the current user id, which is appended to myEarnUrl. A failed request or
     * parse leaves statusCode at 0, and the toast then says the server could not be reached.
     */
    public class EarningTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Written in doInBackground and read in onPostExecute. 0 is both the starting value and
         * the server's failure status, so both cases take the toast branch.
         */
        int statusCode = 0;
        private String message = "", errorMessage = "", balance, referrals, clicks, impressions;

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();

            String result = helper.sendRequest(ApiConfig.myEarnUrl + ApiConfig.currentUser.getUserId(), "GET", list);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The status is stored before the other keys are read, so a key that is missing
                // later throws after statusCode is already set, and onPostExecute acts on that
                // value.
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
                if (statusCode == 0)
                    errorMessage = jsonObject.getString(ApiConfig.keyError);
                else {
                    balance = jsonObject.getString(ApiConfig.keyTotalBalance);
                    clicks = jsonObject.getString(ApiConfig.keyClick);
                    impressions = jsonObject.getString(ApiConfig.keyImpression);
                    referrals = jsonObject.getString(ApiConfig.keyReferrel);
                }
                message = jsonObject.getString(ApiConfig.keyErrorCode);
            } catch (Exception e) {
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            // The result is always true; onPostExecute decides from statusCode and ignores this
            // value.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (statusCode == 1) {
                // The balance gets a rupee prefix, so "12.50" is shown as "Rs. 12.50"; the other
                // three strings are shown as received.
                balanceView.setText("Rs. " + balance);
                clickView.setText(clicks);
                impressionView.setText(impressions);
                refView.setText(referrals);

            } else if (isAdded()) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
