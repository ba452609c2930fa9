package com.apps.minuteearn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.model.UserInfo;
import com.apps.network.ApiConfig;
import com.apps.stub.ApiStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/** Test host helpers: the API stand-in on a free loopback port, and screens opened as the app opens them. */
final class Backend {
    private static ApiStubServer server;
    private static final AtomicLong mobiles = new AtomicLong(9000000000L);

    /** Starts the stand-in once and points ApiConfig at it; runs AsyncTasks in the calling thread. */
    static void start() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(0);
            System.setProperty("minuteearn.baseUrl", server.baseUrl());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Holds the AsyncTasks' background work from now on, until the test runs it. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Puts a user that the server doesn't know in place of the signed-in one, and returns that one. */
    static UserInfo unknownUser() {
        UserInfo user = ApiConfig.currentUser;
        ApiConfig.currentUser = new UserInfo("0", user.getUsername(), user.getMobile(), user.getReferralCode(),
                user.getBannerUnitId(), user.getInterstitialUnitId(), user.getSecondBannerUnitId(), user.getSecondInterstitialUnitId());
        return user;
    }

    static String newMobile() {
        return String.valueOf(mobiles.incrementAndGet());
    }

    static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows a screen; what earlier screens started is forgotten. */
    static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return show(type, intent).get();
    }

    /** Opens the screen that {@code from} started last. */
    static ActivityController<? extends Activity> launch(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static Activity next(Activity from) throws Exception {
        return launch(from).get();
    }

    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Picks an item of the main screen's drawer and returns the screen it shows. */
    static View drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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

    /** Opens a task's grid from the main screen, through the Task screen and the task list. */
    static ActivityController<? extends Activity> openGrid(MainActivity main, int task) throws Exception {
        click(drawer(main, R.id.nav_task).findViewById(R.id.button_task_start));
        Activity list = next(main);
        click(list.findViewById(list.getResources().getIdentifier("button_tasklist_earn" + task, "id", list.getPackageName())));
        return launch(list);
    }

    static View cell(Activity grid, int position) {
        RecyclerView cells = (RecyclerView) grid.findViewById(R.id.recyclerView);
        cells.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 320, 2000);
        return cells.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource that a cell's state icon shows. */
    static int state(Activity grid, int position) {
        return shadowOf(((ImageView) cell(grid, position).findViewById(R.id.iv_tick)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a cell and opens the ad screen it starts, the grid paused behind it. */
    static ActivityController<? extends Activity> openBox(ActivityController<? extends Activity> grid, int position) throws Exception {
        click(cell(grid.get(), position).findViewById(R.id.rl));
        grid.pause();
        return launch(grid.get());
    }

    /** A click box: taps a banner, stays away for the given seconds and comes back. */
    static ActivityController<? extends Activity> clickBox(ActivityController<? extends Activity> grid, int position, int secondsAway) throws Exception {
        ActivityController<? extends Activity> ad = openBox(grid, position);
        click(((ViewGroup) ad.get().findViewById(R.id.adView_ad1)).getChildAt(0));
        ad.pause();
        later(secondsAway);
        ad.resume();
        settle();
        return ad;
    }

    /** A view box watched to the end, its dialog closed with OK. */
    static ActivityController<? extends Activity> viewBox(ActivityController<? extends Activity> grid, int position) throws Exception {
        ActivityController<? extends Activity> ad = openBox(grid, position);
        later((int) (ApiConfig.viewTimeMillis / 1000) + 1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return ad;
    }

    /** Closes the ad screen and resumes the grid behind it, which reloads its cells. */
    static void backToGrid(ActivityController<? extends Activity> ad, ActivityController<? extends Activity> grid) {
        ad.pause().stop().destroy();
        grid.resume();
        settle();
    }
}
