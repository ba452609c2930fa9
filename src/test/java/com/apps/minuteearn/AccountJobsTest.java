/*
 * Drives the account screens end to end under Robolectric against the ApiStubServer that Backend
 * starts: the launch check, the welcome page, registration, sign-in, password reset and logout.
 * Each test opens real activities through Backend helpers, types into fields and clicks. It then
 * reads the started Intent, the latest toast or dialog, or ApiConfig.currentUser. Backend runs
 * AsyncTasks inline and idles the main looper after each click, so results can be checked on the
 * very next line. Registered users persist on the shared server, so every test takes fresh numbers
 * from newMobile.
 */
package com.apps.minuteearn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.network.ApiConfig;
import com.apps.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.apps.minuteearn.Backend.click;
import static com.apps.minuteearn.Backend.newMobile;
import static com.apps.minuteearn.Backend.next;
import static com.apps.minuteearn.Backend.open;
import static com.apps.minuteearn.Backend.register;
import static com.apps.minuteearn.Backend.settle;
import static com.apps.minuteearn.Backend.signIn;
import static com.apps.minuteearn.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5 and 18: launch check, welcome, register, sign in, forgot password, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The server starts only once, but the inline executor is
        // installed again each time, which undoes a holdTasks queue left over from an earlier
        // test.
        Backend.start();
    }

    /**
     * The cast assumes the newest dialog is a support AlertDialog; any other dialog type throws
     * ClassCastException here.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    /**
     * Walks the tree depth first and collects EditTexts in layout order. Index 0 is therefore the
     * first field shown, which the password-reset test relies on.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private static List<EditText> fields(AlertDialog dialog) {
        // Starts from the window's decor view so fields inside a dialog's custom view are found as
        // well.
        return fields(dialog.getWindow().getDecorView(), new ArrayList<EditText>());
    }

    private static String started(Activity activity) {
        // Peeks rather than pops, so the same Intent is still there for Backend.next to consume
        // afterward.
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchCheckOpensWelcomeFirstThenLoginAndWelcomeLeadsToLogin() throws Exception {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        assertTrue(splash.isFinishing());
        FirstActivity first = (FirstActivity) next(splash);
        WebView page = (WebView) first.findViewById(R.id.webView_welcome);
        assertEquals(System.getProperty("minuteearn.baseUrl") + "welcome.php", shadowOf(page).getLastLoadedUrl());
        click(first.findViewById(R.id.button_first));
        assertEquals(LoginActivity.class.getName(), started(first));

        // A second launch within the same test skips the welcome page and goes straight to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(open(SplashActivity.class, new Intent())));

        // A check that can't reach the server after one that passed
        String check = ApiConfig.checkUpdateUrl;
        // Binding port 0 gets a free port. The try block closes the socket before the splash
        // opens, so the URL points at a port that refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.checkUpdateUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/checkupdate.php?version=";
        }
        try {
            // A check that cannot reach the server must start no screen at all.
            assertNull(shadowOf(open(SplashActivity.class, new Intent())).getNextStartedActivity());
        } finally {
            // Restored in finally so that later tests do not inherit the closed port.
            ApiConfig.checkUpdateUrl = check;
        }
    }

    @Test
    public void launchCheckShowsUpdateDialogForRefusedVersionAndConnectDialogOffline() {
        // Raising the stub's lowest accepted version to 2 makes the launch check refuse the app's
        // version and show the update dialog.
        ApiStubServer.lowestVersion = 2;
        try {
            SplashActivity splash = open(SplashActivity.class, new Intent());
            assertEquals("Please update your app", message(latestDialog()));
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals("market://details?id=com.apps.minuteearn", store.getData().toString());
        } finally {
            // Put back to 1 even when an assertion fails, since the stub is shared by every test.
            ApiStubServer.lowestVersion = 1;
        }

        // From here on, background work is queued instead of run. The first queued item is this
        // splash's check, which is run only after the activity has been finished.
        List<Runnable> checks = Backend.holdTasks();
        SplashActivity closed = open(SplashActivity.class, new Intent());
        closed.finish();
        checks.get(0).run();
        settle();
        assertNull(shadowOf(closed).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows the connect dialog and starts nothing; its OK
        // button then finishes the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity offline = open(SplashActivity.class, new Intent());
        assertEquals("Please connect to internet and try again", message(latestDialog()));
        assertNull(shadowOf(offline).getNextStartedActivity());
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void registerThenSignInReachesMainAndSavedLoginSignsInAgain() throws Exception {
        String mobile = newMobile();
        // An empty referral code is accepted for registration.
        Activity register = register("asha", mobile, "", "secret1");
        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(register.isFinishing());

        LoginActivity login = signIn(mobile, "secret1");
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(mobile, ApiConfig.currentUser.getMobile());
        assertEquals("asha", ApiConfig.currentUser.getUsername());

        // Clearing the in-memory user proves that reopening LoginActivity restores the user from
        // the saved login.
        ApiConfig.currentUser = null;
        LoginActivity reopened = open(LoginActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), started(reopened));
        assertEquals(mobile, ApiConfig.currentUser.getMobile());
    }

    @Test
    public void registerFormChecksAndServerRefusalShowTheirMessages() throws Exception {
        String mobile = newMobile();
        register("", mobile, "", "secret1");
        assertEquals("Please enter Username", ShadowToast.getTextOfLatestToast());
        // newMobile counts up from 9000000000, so the first call gives 9000000001. substring(1)
        // leaves "000000001", which is nine digits.
        register("ravi", mobile.substring(1), "", "secret1");
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());

        // Built by hand because register() types the same password into both password fields.
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.tv_login_regis));
        Activity form = next(login);
        type(form, R.id.et_regis_username, "ravi");
        type(form, R.id.et_regis_mobile, mobile);
        type(form, R.id.et_regis_pass, "secret1");
        type(form, R.id.et_regis_cpass, "secret2");
        click(form.findViewById(R.id.button_submit));
        assertEquals("Password and Confirm password not matched", ShadowToast.getTextOfLatestToast());

        register("ravi", mobile, "", "secret1");
        // The first registration on this line above succeeded, so this second one with the same
        // mobile is refused, and the form stays open.
        Activity again = register("ravi", mobile, "", "secret1");
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void signInRefusalsMarkTheFieldOrToast() throws Exception {
        String mobile = newMobile();
        register("meena", mobile, "", "secret1");

        // A wrong password marks the password field with an error instead of showing a toast, and
        // starts no screen.
        LoginActivity wrong = signIn(mobile, "secret9");
        assertEquals(wrong.getString(R.string.error_incorrect_password),
                ((EditText) wrong.findViewById(R.id.et_login_pass)).getError().toString());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        signIn(newMobile(), "secret1");
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        // substring(2) leaves eight digits, which trips the length check before any request is
        // made.
        signIn(mobile.substring(2), "secret1");
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());

        LoginActivity empty = open(LoginActivity.class, new Intent());
        ((EditText) empty.findViewById(R.id.et_login_pass)).onEditorAction(EditorInfo.IME_NULL);
        assertEquals(empty.getString(R.string.error_field_required),
                ((EditText) empty.findViewById(R.id.et_login_username)).getError().toString());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() throws Exception {
        String mobile = newMobile();
        register("kiran", mobile, "", "oldpass");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.tv_forgotpass));
        // The first dialog has a single field, the mobile number. Its positive button opens a
        // second dialog that holds the new-password and confirm fields.
        fields(latestDialog()).get(0).setText(mobile);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        AlertDialog newPassword = latestDialog();
        fields(newPassword).get(0).setText("newpass");
        fields(newPassword).get(1).setText("other");
        press(newPassword, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Password and confirm password not matched", ShadowToast.getTextOfLatestToast());

        // The matching case starts over from the link, so it uses a fresh pair of dialogs.
        click(login.findViewById(R.id.tv_forgotpass));
        fields(latestDialog()).get(0).setText(mobile);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        fields(latestDialog()).get(0).setText("newpass");
        fields(latestDialog()).get(1).setText("newpass");
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        assertEquals(MainActivity.class.getName(), started(signIn(mobile, "newpass")));
    }

    @Test
    public void logoutClearsTheSavedLoginAndOpensLogin() throws Exception {
        MainActivity main = Backend.newUserOnMain("tara");
        Backend.drawer(main, R.id.nav_logout);
        assertNull(ApiConfig.currentUser);
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        // A login screen opened after logout starts nothing, which shows the saved login was
        // cleared.
        assertNull(shadowOf(open(LoginActivity.class, new Intent())).getNextStartedActivity());
    }
}
