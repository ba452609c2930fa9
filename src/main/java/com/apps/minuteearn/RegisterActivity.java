/*
 * Lets a new user create an account and then sends them to LoginActivity. onCreate reads the
 * device's ANDROID_ID, places a banner ad, binds the form fields and wires two clicks. The login
 * link only closes this screen. Submit runs validateInputs, then the connection check, then a
 * ten-character mobile check, in that order, before starting RegisterTask. The task posts the form
 * plus the device id to the signup URL; on status 1 it opens LoginActivity and finishes, and any
 * other outcome shows errorMessage in a toast.
 */
package com.apps.minuteearn;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    NetworkChecker connection;
    /**
     * Read once in onCreate and sent as user_token with every signup request from this screen.
     */
    String androidId;
    TextView loginLink;
    AppCompatEditText usernameField, referralCodeField, passwordField, confirmPasswordField, mobileField;
    AppCompatButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        connection = new NetworkChecker(this);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        LinearLayout adView_register = (LinearLayout) findViewById(R.id.adView_register);
        AdView adView;
        adView = new AdView(this);
        // The unit id comes from a string resource rather than from ApiConfig.currentUser.
        adView.setAdUnitId(getString(R.string.admob_unit_id));
        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView_register.addView(adView);

        loginLink = (TextView) findViewById(R.id.tv_regis_login);
        submitButton = (AppCompatButton) findViewById(R.id.button_submit);
        usernameField = (AppCompatEditText) findViewById(R.id.et_regis_username);
        referralCodeField = (AppCompatEditText) findViewById(R.id.et_regis_code);
        passwordField = (AppCompatEditText) findViewById(R.id.et_regis_pass);
        confirmPasswordField = (AppCompatEditText) findViewById(R.id.et_regis_cpass);
        mobileField = (AppCompatEditText) findViewById(R.id.et_regis_mobile);

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing only closes this screen; no new activity is started.
                RegisterActivity.this.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    if (connection.isConnected()) {
                        // Length is checked on the untrimmed text and counts characters, not
                        // digits, so "98765 4321" (10 characters) passes while " 9876543210" (11
                        // characters) is rejected.
                        if (mobileField.getText().toString().length() == 10)
                            new RegisterTask(usernameField.getText().toString(), mobileField.getText().toString(), referralCodeField.getText().toString(), passwordField.getText().toString()).execute();
                        else
                            Toast.makeText(RegisterActivity.this, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(RegisterActivity.this, "Internet not connected", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class RegisterTask extends AsyncTask<Void, Void, Boolean> {
        int statusCode = 0;
        private String message = "", errorMessage = "";
        private final String username, referralCode, password, mobile;

        /**
         * Arguments come in the order username, mobile, referral code, password, which differs
         * from the field declaration order. The submit handler passes them in this order.
         */
        RegisterTask(String username, String mobile, String referralCode, String password) {
            this.username = username;
            this.referralCode = referralCode;
            this.password = password;
            this.mobile = mobile;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();

            list.add(new BasicNameValuePair("username", username));
            list.add(new BasicNameValuePair("mobile", mobile));
            // The referral code can be empty, because validateInputs never checks it.
            list.add(new BasicNameValuePair("referalcode", referralCode));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("user_token", androidId));

            String result = helper.sendRequest(ApiConfig.signupUrl, "POST", list);

            try {
                JSONObject jsonObject = new JSONObject(result);
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
                if (statusCode == 0)
                    errorMessage = jsonObject.getString(ApiConfig.keyError);
                // This key is read for both statuses. When it is missing, the catch overwrites any
                // server error text already stored in errorMessage.
                message = jsonObject.getString(ApiConfig.keyErrorCode);
            } catch (Exception e) {
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // If nothing could be read, the toast says the server could not be reached.
            if (statusCode == 1) {
                Toast.makeText(RegisterActivity.this, "Register Successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                // CLEAR_TOP reuses a LoginActivity already in the back stack and removes the
                // activities above it, instead of stacking a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem, so an empty username
     * hides every later error. The empty checks trim whitespace, but the password match compares
     * the raw texts, so "abc " and "abc" do not match.
     */
    private Boolean validateInputs() {
        if (usernameField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Username", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mobileField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Mobile number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passwordField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Confirm Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            Toast.makeText(this, "Password and Confirm password not matched", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
