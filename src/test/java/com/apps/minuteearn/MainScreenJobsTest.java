/*
 * Exercises MainActivity and the screens its drawer opens under Robolectric, each test starting
 * from a fresh user that Backend.newUserOnMain registers and signs in. The checks cover the drawer
 * header, the settings MainActivity loads into ApiConfig, earnings counts, notifications, the
 * how-to page, payouts, invite sharing and the rate link. Several tests use Backend.holdTasks to
 * keep a load pending while its screen is closed or left. They then run that load to show that
 * nothing breaks and no toast appears afterward.
 */
package com.apps.minuteearn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.apps.network.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.apps.minuteearn.Backend.click;
import static com.apps.minuteearn.Backend.drawer;
import static com.apps.minuteearn.Backend.newMobile;
import static com.apps.minuteearn.Backend.newUserOnMain;
import static com.apps.minuteearn.Backend.next;
import static com.apps.minuteearn.Backend.register;
import static com.apps.minuteearn.Backend.settle;
import static com.apps.minuteearn.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 12-17: the main screen, its drawer and the screens the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void mainScreenShowsUserLoadsConfigAndTaskScreenOpensTheList() throws Exception {
        // These three are zeroed so that the assertions below prove MainActivity fetched them from
        // the server, rather than keeping values from an earlier test.
        ApiConfig.viewTimeMillis = 0;
        ApiConfig.impressionAmount = 0;
        ApiConfig.clickAmount = 0;
        MainActivity main = newUserOnMain("devi");
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(ApiConfig.currentUser.getMobile(), text(header, R.id.textView));
        assertEquals("devi", text(header, R.id.tv_header_username));
        // The stub's settings: a 10000 ms view time, 0.10 per impression and 0.50 per click.
        assertEquals(10000, ApiConfig.viewTimeMillis);
        assertEquals(0.10, ApiConfig.impressionAmount, 1e-9);
        assertEquals(0.50, ApiConfig.clickAmount, 1e-9);
        assertEquals("Task", main.getSupportActionBar().getTitle());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        click(drawer(main, R.id.nav_task).findViewById(R.id.button_task_start));
        assertEquals(TaskListActivity.class.getName(), next(main).getClass().getName());

        // Closed while the settings still load
        List<Runnable> loads = Backend.holdTasks();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        closed.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Running the held load after destroy must complete without throwing; this test has no
        // assertion after this point.
        loads.get(0).run();
        settle();
    }

    @Test
    public void myEarningsShowsTheServersCountsAndToastsARefusal() throws Exception {
        MainActivity main = newUserOnMain("lata");
        // Registering a second user with the first user's referral code raises the first user's
        // referral count to 1.
        register("sonu", newMobile(), ApiConfig.currentUser.getReferralCode(), "secret1");
        View earnings = drawer(main, R.id.nav_earning);
        assertEquals("Rs. 0", text(earnings, R.id.tv_earning_balance));
        assertEquals("1", text(earnings, R.id.tv_earning_ref));
        assertEquals("0", text(earnings, R.id.tv_earning_click));
        assertEquals("0", text(earnings, R.id.tv_earning_impression));

        // Swaps in a user with id "0", which the server does not know, so the earnings load is
        // refused.
        Backend.unknownUser();
        drawer(main, R.id.nav_earning);
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());

        // Leaving the screen before the refusal comes back
        List<Runnable> loads = Backend.holdTasks();
        drawer(main, R.id.nav_earning);
        // Moving to the Task screen before the held earnings load runs means its refusal arrives
        // after the screen has been left. The unchanged toast count below shows nothing was
        // toasted.
        drawer(main, R.id.nav_task);
        int toasts = ShadowToast.shownToastCount();
        loads.get(0).run();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void notificationsListTheServersTitlesAndMessages() throws Exception {
        RecyclerView list = (RecyclerView) drawer(newUserOnMain("uma"), R.id.nav_noti).findViewById(R.id.recyclerView);
        // The stub serves exactly two notifications.
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView must be measured and laid out before it creates view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Welcome", text(first, R.id.tv_noti_title));
        assertEquals("Finish the boxes of a task to unlock the next one.", text(first, R.id.tv_noti_message));
    }

    @Test
    public void howToUseLoadsItsPageAndHomeGoesBack() throws Exception {
        MainActivity main = newUserOnMain("hari");
        drawer(main, R.id.nav_how2use);
        Activity howTo = next(main);
        WebView page = (WebView) howTo.findViewById(R.id.webView);
        assertEquals(System.getProperty("minuteearn.baseUrl") + "howtouse.php", shadowOf(page).getLastLoadedUrl());
        shadowOf(howTo).clickMenuItem(android.R.id.home);
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void paytmPaysOutWhatTheBalanceCoversAndRefusesMore() throws Exception {
        MainActivity main = newUserOnMain("gita");
        ActivityController<? extends Activity> grid = Backend.openGrid(main, 1);
        // Staying away 21 seconds after tapping the banner credits one click. With the 0.50 click
        // amount, the balance becomes 0.5, so the 0.3 payout below leaves Rs. 0.2.
        Backend.backToGrid(Backend.clickBox(grid, 0, 21), grid);

        View paytm = drawer(main, R.id.nav_paytmrecharge);
        // The fragment's views sit inside the activity's hierarchy, so looking up the field by id
        // on main finds it.
        Backend.type(main, R.id.et_paytm_amount, "0.3");
        click(paytm.findViewById(R.id.button_paytm_request));
        assertEquals("Request of Rs. 0.3 received", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs. 0.2", text(drawer(main, R.id.nav_earning), R.id.tv_earning_balance));

        paytm = drawer(main, R.id.nav_paytmrecharge);
        // 5 exceeds the remaining 0.2, so the server refuses it.
        Backend.type(main, R.id.et_paytm_amount, "5");
        click(paytm.findViewById(R.id.button_paytm_request));
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteSharesTheReferralCodeAndRateOpensTheStorePage() throws Exception {
        MainActivity main = newUserOnMain("neel");
        drawer(main, R.id.nav_invite);
        // The invite item starts a plain-text share whose message carries the user's name and
        // referral code.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("neel") && message.contains(ApiConfig.currentUser.getReferralCode()));

        drawer(main, R.id.nav_rateme);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.apps.minuteearn", store.getDataString());
    }
}
