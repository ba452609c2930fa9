package com.apps.minuteearn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.apps.stub.ApiStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/** Test host helpers: the API stand-in on a free loopback port, and screens opened as the app opens them. */
final class Backend {
    private static ApiStubServer server;
    private static final AtomicLong mobiles = new AtomicLong(9000000000L + System.nanoTime() % 100000 * 1000);

    /** Starts the stand-in once and points ApiConfig at it; runs AsyncTasks in the calling thread. */
    static void start() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(0);
            System.setProperty("minuteearn.baseUrl", server.baseUrl());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static String newMobile() {
        return String.valueOf(mobiles.incrementAndGet());
    }

    static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows a screen; what earlier screens started is forgotten. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that {@code from} started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    /** Registers a user through RegisterActivity, as the login screen's link opens it. */
    static Activity register(String name, String mobile, String code, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.tv_login_regis));
        Activity register = next(login);
        type(register, R.id.et_regis_username, name);
        type(register, R.id.et_regis_mobile, mobile);
        type(register, R.id.et_regis_code, code);
        type(register, R.id.et_regis_pass, password);
        type(register, R.id.et_regis_cpass, password);
        click(register.findViewById(R.id.button_submit));
        return register;
    }

    static LoginActivity signIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_username, mobile);
        type(login, R.id.et_login_pass, password);
        click(login.findViewById(R.id.button_login));
        return login;
    }

    /** A new user, registered and signed in, on the main screen. */
    static MainActivity newUserOnMain(String name) throws Exception {
        String mobile = newMobile();
        register(name, mobile, "", "secret1");
        return (MainActivity) next(signIn(mobile, "secret1"));
    }
}
