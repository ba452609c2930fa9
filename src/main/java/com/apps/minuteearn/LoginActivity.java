/*
 * Signs a user in with a mobile number and password, and recovers a forgotten password.
 * attemptLogin validates the form and starts a LoginTask. The task's result decides whether the
 * credentials are saved to the "login" SharedPreferences and MainActivity is opened. onCreate
 * sends saved credentials through the same task when the isLog flag is set. Password recovery has
 * two steps: ForgotPasswordTask posts the mobile number and, on success, opens the new-password
 * dialog, which starts ChangePasswordTask with the returned user id. All three tasks show and
 * dismiss the activity's single progressDialog, so onCreate must build it before any task runs.
 */
package com.apps.minuteearn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.apps.model.UserInfo;
import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;

public class LoginActivity extends AppCompatActivity {
    TextView registerLink, forgotPasswordLink;
    AppCompatButton loginButton;
    AlertDialog.Builder dialogBuilder;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private AppCompatEditText usernameField, passwordField;
    NetworkChecker networkChecker;
    /**
     * Non-null while a login request is in flight; attemptLogin returns early in that case, and
     * LoginTask sets it back to null in onPostExecute or onCancelled.
     */
    private LoginTask loginTask = null;
    Boolean loggedIn = false;
    /**
     * Filled from preferences in onCreate only when the isLog flag is set, then passed to an
     * automatic LoginTask.
     */
    String savedMobile = "", savedPassword = "";
    /**
     * Set from Settings.Secure.ANDROID_ID in onCreate and sent as the "tokan" parameter by both
     * LoginTask and ForgotPasswordTask.
     */
    String deviceId = "";
    /**
     * Accepts an edit only when every inserted character is a digit. Returning "" drops the whole
     * insertion and returning null keeps it, so pasting "98a7" inserts nothing while typing "9"
     * goes through.
     */
    InputFilter digitsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A deletion arrives with start equal to end, so the loop is skipped and deletions are
            // always accepted.
            for (int i = start; i < end; i++)
                if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(source.charAt(i))).matches())
                    return "";

            return null;
        }
    };

    /**
     * userId comes from a successful ForgotPasswordTask. On Send, the dialog starts
     * ChangePasswordTask with that id and the new password as its two parameters.
     */
    private void showNewPasswordDialog(final String userId) {
        dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        LinearLayout layout = new LinearLayout(dialogBuilder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText newPasswordField = new EditText(dialogBuilder.getContext());
        newPasswordField.setHint("New Password");
        newPasswordField.setMaxLines(1);
        newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText confirmField = new EditText(dialogBuilder.getContext());
        confirmField.setHint("Confirm New Password");
        confirmField.setMaxLines(1);
        confirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogBuilder.setTitle("New Password");
        dialogBuilder.setMessage("Enter your new password");
        layout.addView(newPasswordField);
        layout.addView(confirmField);
        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmField.getText().toString();
                // Connectivity is checked before the entries are compared, so an offline user sees
                // the internet message even when the passwords differ. The dialog closes after
                // Send whatever the outcome, so a mismatch means starting again from the
                // forgot-password link.
                if(networkChecker.isConnected()) {
                    // The comparison is exact and case-sensitive; two empty entries are equal and
                    // are sent.
                    if (newPassword.equals(confirmPassword)) {
                        ChangePasswordTask passwordTask = new ChangePasswordTask();
                        passwordTask.execute(userId, newPassword);
                    } else {
                        Toast.makeText(LoginActivity.this, "Password and confirm password not matched", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(LoginActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The empty listener still gives a Cancel button; the dialog closes on its own.
        dialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.show();
    }

    /**
     * Posts the mobile number and device id to forgetPassUrl and keeps the status as the string
     * under the success key. Only "1" leads on to the new-password dialog with the returned user
     * id; any other value shows the error text.
     */
    private class ForgotPasswordTask extends AsyncTask<String, Integer, String>{
        String statusCode="", errorMessage="", userId="";
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nvpList = new ArrayList<>();
            nvpList.add(new BasicNameValuePair("mobile", strings[0]));
            nvpList.add(new BasicNameValuePair("tokan", deviceId));
            HttpHelper httpHelper = new HttpHelper();
            String responseBody = httpHelper.sendRequest(ApiConfig.forgetPassUrl, "POST", nvpList);
            JSONObject responseJson;
            try{
                responseJson = new JSONObject(responseBody);
                statusCode = responseJson.getString(ApiConfig.keySuccess);
                if(statusCode.equals("1")){
                    userId = responseJson.getString(ApiConfig.keyUserId);
                }else{
                    errorMessage = responseJson.getString(ApiConfig.keyError);
                }
            }catch (JSONException e){
                // A parse failure before the status is read leaves statusCode as "", so
                // onPostExecute takes the error branch and shows this message.
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            return statusCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // The guard keeps dismiss from running on a dialog that is already hidden.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // s is the statusCode field, which starts as "" and is replaced only by getString
            // results, so equals has a non-null receiver.
            if(s.equals("1")){
                showNewPasswordDialog(userId);
            }else{
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Posts user_id and newpass to updatePassUrl. On status "1" it shows the server's keyMsg text;
     * otherwise it shows the keyError text or the local connection message.
     */
    private class ChangePasswordTask extends AsyncTask<String, Integer, String>{
        String statusCode = "", errorMessage = "", successMessage = "";

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nvpList = new ArrayList<>();
            nvpList.add(new BasicNameValuePair("user_id", strings[0]));
            nvpList.add(new BasicNameValuePair("newpass", strings[1]));
            HttpHelper httpHelper = new HttpHelper();
            String responseBody = httpHelper.sendRequest(ApiConfig.updatePassUrl, "POST", nvpList);
            JSONObject responseJson;
            try{
                responseJson = new JSONObject(responseBody);
                statusCode = responseJson.getString(ApiConfig.keySuccess);
                if(statusCode.equals("1")){
                    successMessage = responseJson.getString(ApiConfig.keyMsg);
                }else{
                    errorMessage = responseJson.getString(ApiConfig.keyError);
                }
            }catch (JSONException e){
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            return statusCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(s.equals("1")){
                Toast.makeText(LoginActivity.this, successMessage, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Stores the flag and credentials that onCreate reads back for automatic sign-in; the mobile
     * number goes under the "email" key. MainActivity's logout resets only isLog, so these strings
     * stay stored.
     */
    private void saveLogin(String mobile, String password){
        prefsEditor.putBoolean("isLog",true);
        prefsEditor.putString("email", mobile);
        prefsEditor.putString("pass",password);
        prefsEditor.apply();
    }

    /**
     * Only length is checked: "a" fails and "ab" passes.
     */
    private boolean isValidPassword(String password) {
        return password.length() > 1;
    }

    /**
     * The mobile field is held to at most ten characters, all digits, by digitsFilter plus
     * LengthFilter(10). Send then runs ForgotPasswordTask.
     */
    private void showForgotPasswordDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText mobileField = new EditText(builder.getContext());
        mobileField.setHint("Mobile Number");
        mobileField.setMaxLines(1);
        mobileField.setFilters(new InputFilter[]{digitsFilter, new InputFilter.LengthFilter(10)});
        mobileField.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setTitle("Forgot Password?");
        builder.setMessage("Enter your 10 digit mobile number");
        builder.setView(mobileField);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mobile = mobileField.getText().toString();
                // The length filter caps input at ten, so this test only rejects shorter entries;
                // nine digits shows the toast and closes the dialog.
                if(mobile.length() == 10){
                    if(networkChecker.isConnected()) {
                        ForgotPasswordTask passwordTask = new ForgotPasswordTask();
                        passwordTask.execute(mobile);
                    }else{
                        Toast.makeText(LoginActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(LoginActivity.this, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    /**
     * Validates the form and starts LoginTask. It returns at once while loginTask is non-null, so
     * repeated taps can't start parallel requests.
     */
    private void attemptLogin() {
        if (loginTask != null) {
            return;
        }
        usernameField.setError(null);
        passwordField.setError(null);
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // An empty password skips the length rule and isn't flagged, so only a one-character
        // password raises this error.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // The username is required.
        if (TextUtils.isEmpty(username)) {
            usernameField.setError(getString(R.string.error_field_required));
            // This check runs last, so focusView ends on the username field when both fields fail.
            focusView = usernameField;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            if(networkChecker.isConnected()) {
                // Assigning loginTask before execute arms the re-entry guard at the top of this
                // method.
                loginTask = new LoginTask(username, password);
                loginTask.execute((Void) null);
            }else{
                // loginTask stays null here, so the user can retry once connected.
                Toast.makeText(this, "Please connected to internet and login", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in this method: deviceId, networkChecker, the preferences editor and
        // progressDialog are all used by LoginTask. The automatic login below must therefore come
        // after them, or it would send an empty device id or show a null dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        networkChecker = new NetworkChecker(this);
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        loginButton = (AppCompatButton) findViewById(R.id.button_login);
        forgotPasswordLink = (TextView) findViewById(R.id.tv_forgotpass);
        registerLink = (TextView) findViewById(R.id.tv_login_regis);
        usernameField = (AppCompatEditText) findViewById(R.id.et_login_username);
        passwordField = (AppCompatEditText) findViewById(R.id.et_login_pass);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Login...");
        progressDialog.setCancelable(false);
        // When a previous login saved isLog, the stored mobile and password are submitted without
        // user input. A failed automatic login leaves the user on this screen with the error
        // shown.
        loggedIn = prefs.getBoolean("isLog",false);
        if(loggedIn){
            savedMobile  = prefs.getString("email","");
            savedPassword  = prefs.getString("pass","");
            if(networkChecker.isConnected()) {
                loginTask = new LoginTask(savedMobile, savedPassword);
                loginTask.execute((Void) null);
            }else{
                Toast.makeText(this, "Please connected to internet and login", Toast.LENGTH_SHORT).show();
            }
        }
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Handles the IME action id R.id.login and the IME_NULL sent by the Enter key.
                // Unlike the button, this path does not require a ten-character username.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a username of exactly ten characters reaches attemptLogin, which itself
                // rejects only an empty one.
                if(usernameField.getText().toString().length() == 10) {
                    attemptLogin();
                }else{
                    Toast.makeText(LoginActivity.this, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed during a request.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Posts mobile, password and device id to signinUrl. doInBackground always returns true, so
     * the outcome is carried by the statusCode, errorCode and errorMessage fields that
     * onPostExecute reads.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mobile;
        private final String password;
        /**
         * Stays 0 until the success key is parsed, so any failure before that point lands in an
         * error branch.
         */
        int statusCode;
        String errorMessage = "", errorCode = "", responseBody = "", userId = "", referralCode, userMobile;

        LoginTask(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> nvpList = new ArrayList<>();
            HttpHelper httpHelper = new HttpHelper();
            nvpList.add(new BasicNameValuePair("mobile", mobile));
            nvpList.add(new BasicNameValuePair("password", password));
            nvpList.add(new BasicNameValuePair("tokan", deviceId));
            responseBody = httpHelper.sendRequest(ApiConfig.signinUrl, "POST", nvpList);
            try {
                JSONObject responseJson = new JSONObject(responseBody);
                // The status is read as an int here. Any non-zero value takes the user-building
                // branch, yet onPostExecute opens MainActivity only for exactly 1.
                statusCode = responseJson.getInt(ApiConfig.keySuccess);
                if (statusCode == 0) {
                    errorCode = responseJson.getString(ApiConfig.keyErrorCode);
                    errorMessage = responseJson.getString(ApiConfig.keyError);
                } else {
                    userId = responseJson.getString(ApiConfig.keyUserId);
                    referralCode = responseJson.getString(ApiConfig.keyReferrelId);
                    userMobile = responseJson.getString(ApiConfig.keyMobile);

                    String username = responseJson.getString(ApiConfig.keyUsername);
                    String bannerUnitId = responseJson.getString(ApiConfig.keyBannerAd);
                    String interstitialUnitId = responseJson.getString(ApiConfig.keyInterstitialAd);
                    String secondBannerUnitId = responseJson.getString(ApiConfig.keyBannerAdTwo);
                    String secondInterstitialUnitId = responseJson.getString(ApiConfig.keyInterstitialAdTwo);

                    // Stores the signed-in user in the static ApiConfig.currentUser, which
                    // MainActivity reads in onCreate; it is set before onPostExecute starts
                    // MainActivity.
                    ApiConfig.currentUser = new UserInfo(userId, username, userMobile, referralCode, bannerUnitId, interstitialUnitId, secondBannerUnitId, secondInterstitialUnitId);

                }
            } catch (Exception e) {
                // The catch takes any Exception, so a body that isn't JSON and a missing key both
                // end here with this message.
                errorMessage = "Error connecting server";
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // Setting loginTask to null re-enables attemptLogin after a cancellation.
            loginTask = null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Set to null first so that a failed attempt can be retried.
            loginTask = null;
            progressDialog.dismiss();
            // On success the credentials are saved again, MainActivity starts, and finish removes
            // this screen from the back stack.
            if (statusCode == 1) {
                saveLogin(mobile, password);
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else if (errorCode.equals("100")) {
                passwordField.setError(getString(R.string.error_incorrect_password));
                passwordField.requestFocus();
            } else {
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
