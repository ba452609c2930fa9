/*
 * Sends a payout request for the amount typed on this screen and the type picked in the spinner,
 * on behalf of ApiConfig.currentUser, and toasts what the server answers. The click listener set
 * up in onCreateView checks connectivity first. Only then does it build a PaytmTask from the
 * trimmed amount and the spinner item's text. The task makes a GET request, reads the JSON success
 * code, and keeps either the message or the error text in its own fields for onPostExecute to show
 * on the main thread.
 */
package com.apps.minuteearn;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Asks a payout of an amount from the balance of ApiConfig.currentUser.
 */
public class PaytmFragment extends Fragment {

    /**
     * Built in onCreateView from the host activity and asked again on every click, so a connection
     * lost after the screen opened is still noticed.
     */
    NetworkChecker connection;
    AppCompatEditText amountField;
    Spinner typeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paytm, container, false);
        connection = new NetworkChecker(getActivity());

        amountField = (AppCompatEditText) view.findViewById(R.id.et_paytm_amount);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_paytm_type);
        view.findViewById(R.id.button_paytm_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline only a toast is shown and no task is created, so no request goes
                // out.
                if (connection.isConnected())
                    new PaytmTask(amountField.getText().toString().trim(), typeSpinner.getSelectedItem().toString()).execute();
                else
                    Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    public class PaytmTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Starts at 0, so when the request or the parsing fails before getInt runs, onPostExecute
         * falls to errorMessage.
         */
        int statusCode = 0;
        private String message = "", errorMessage = "";
        private final String amount, type;

        PaytmTask(String amount, String type) {
            this.amount = amount;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();

            // The whole query is joined into the URL: the user id, then amountParam and the raw
            // amount, then typeParam and the type. The parameter list stays empty, so nothing is
            // sent in a body.
            String result = helper.sendRequest(ApiConfig.paytmRequestUserUrl + ApiConfig.currentUser.getUserId()
                    + ApiConfig.amountParam + amount + ApiConfig.typeParam + type, "GET", list);
            try {
                JSONObject jsonObject = new JSONObject(result);
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
                // A success code of 0 reads the error key and any other value reads the msg key,
                // but onPostExecute shows message only when the code is exactly 1.
                if (statusCode == 0)
                    errorMessage = jsonObject.getString(ApiConfig.keyError);
                else
                    message = jsonObject.getString(ApiConfig.keyMsg);
            } catch (Exception e) {
                // Catches a null or non-JSON reply and missing keys alike. If getInt already
                // succeeded, statusCode keeps that value.
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            // onPostExecute ignores this value and decides from statusCode instead.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The fragment may have been detached while the request ran, and getActivity() would
            // then give no context for the toast.
            if (isAdded())
                Toast.makeText(getActivity(), statusCode == 1 ? message : errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
