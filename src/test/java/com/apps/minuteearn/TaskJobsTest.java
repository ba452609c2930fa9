package com.apps.minuteearn;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.model.UserInfo;
import com.apps.network.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.apps.minuteearn.Backend.backToGrid;
import static com.apps.minuteearn.Backend.cell;
import static com.apps.minuteearn.Backend.click;
import static com.apps.minuteearn.Backend.clickBox;
import static com.apps.minuteearn.Backend.drawer;
import static com.apps.minuteearn.Backend.later;
import static com.apps.minuteearn.Backend.newUserOnMain;
import static com.apps.minuteearn.Backend.next;
import static com.apps.minuteearn.Backend.openBox;
import static com.apps.minuteearn.Backend.openGrid;
import static com.apps.minuteearn.Backend.settle;
import static com.apps.minuteearn.Backend.state;
import static com.apps.minuteearn.Backend.text;
import static com.apps.minuteearn.Backend.viewBox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-11: the task list, the task grid, view boxes and click boxes. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static Activity taskList(MainActivity main) throws Exception {
        click(drawer(main, R.id.nav_task).findViewById(R.id.button_task_start));
        return next(main);
    }

    @Test
    public void taskListEnablesTheLevelOpensItsGridAndBackPassesTheInterstitial() throws Exception {
        Activity list = taskList(newUserOnMain("anil"));
        assertTrue(list.findViewById(R.id.button_tasklist_earn1).isEnabled());
        assertFalse(list.findViewById(R.id.button_tasklist_earn2).isEnabled());
        assertFalse(list.findViewById(R.id.button_tasklist_earn12).isEnabled());
        click(list.findViewById(R.id.button_tasklist_earn1));
        Intent grid = shadowOf(list).peekNextStartedActivity();
        assertEquals(TaskSubActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("1", grid.getStringExtra("pos"));

        list.onBackPressed();
        assertFalse(list.isFinishing());
        settle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void gridShowsSeventeenCellsOfTheirTypeAndOnlyTheNextOneOpens() throws Exception {
        Activity grid = openGrid(newUserOnMain("bela"), 1).get();
        assertEquals(17, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Click", text(cell(grid, 0), R.id.tv_adType));
        assertEquals("Impression", text(cell(grid, 1), R.id.tv_adType));
        assertEquals("Click", text(cell(grid, 16), R.id.tv_adType));
        assertEquals(R.drawable.close, state(grid, 0));

        click(cell(grid, 3).findViewById(R.id.rl));
        assertNull(shadowOf(grid).peekNextStartedActivity());
        click(cell(grid, 0).findViewById(R.id.rl));
        Intent ad = shadowOf(grid).peekNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("1", ad.getStringExtra("pos"));
        assertEquals("click", ad.getStringExtra("type"));
    }

    @Test
    public void viewBoxCountsDownReportsAndTicksItsCellWhileLeavingEarlyAsksARetry() throws Exception {
        MainActivity main = newUserOnMain("chitra");
        ActivityController<? extends Activity> grid = openGrid(main, 1);
        backToGrid(clickBox(grid, 0, 21), grid);

        ActivityController<? extends Activity> ad = openBox(grid, 1);
        later(3);
        assertEquals("6", ((TextView) ad.get().findViewById(R.id.tv_time)).getText().toString());
        later(8);
        AlertDialog viewed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad Successfully Viewed", ((TextView) viewed.findViewById(android.R.id.message)).getText().toString());
        click(viewed.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(ad.get().isFinishing());
        backToGrid(ad, grid);
        assertEquals(R.drawable.tick, state(grid.get(), 1));
        View earnings = drawer(main, R.id.nav_earning);
        assertEquals("Rs. 0.6", text(earnings, R.id.tv_earning_balance));
        assertEquals("1", text(earnings, R.id.tv_earning_impression));

        ad = openBox(grid, 2);
        later(2);
        ad.get().onBackPressed();
        settle();
        assertTrue(ad.get().isFinishing());
        backToGrid(ad, grid);
        assertEquals(R.drawable.refresh, state(grid.get(), 2));

        // Back once the time is up and nothing was reported
        ApiConfig.counter = 6;
        ad = openBox(grid, 2);
        later(11);
        ApiConfig.counter = 0;
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void clickBoxCreditsOnlyAfterTwentySecondsAwayAndThePromoOpensItsStorePage() throws Exception {
        MainActivity main = newUserOnMain("dinesh");
        ActivityController<? extends Activity> grid = openGrid(main, 1);
        ActivityController<? extends Activity> ad = clickBox(grid, 0, 5);
        assertTrue(ad.get().isFinishing());
        backToGrid(ad, grid);
        assertEquals(R.drawable.refresh, state(grid.get(), 0));

        // A refused report is not sent again when the user comes back once more
        ad = openBox(grid, 0);
        click(((ViewGroup) ad.get().findViewById(R.id.adView_ad1)).getChildAt(0));
        ad.pause();
        later(21);
        UserInfo user = Backend.unknownUser();
        ad.resume();
        settle();
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        ApiConfig.currentUser = user;
        ad.pause().resume();
        settle();
        assertFalse(ad.get().isFinishing());
        ad.get().onBackPressed();
        settle();
        backToGrid(ad, grid);

        backToGrid(clickBox(grid, 0, 21), grid);
        assertEquals(R.drawable.tick, state(grid.get(), 0));
        View earnings = drawer(main, R.id.nav_earning);
        assertEquals("Rs. 0.5", text(earnings, R.id.tv_earning_balance));
        assertEquals("1", text(earnings, R.id.tv_earning_click));

        ad = openBox(grid, 1);
        ImageView promo = ad.get().findViewById(R.id.iv_custom_ad);
        int[] at = new int[2];
        promo.getLocationOnScreen(at);
        assertTrue(promo.getDrawable() != null && at[1] >= 0 && at[1] + promo.getHeight() <= 800);
        assertTrue(ad.get().findViewById(R.id.view).getHeight() >= ((View) ad.get().findViewById(R.id.adView_ad3).getParent()).getHeight());
        click(promo);
        String store = shadowOf(ad.get()).getNextStartedActivity().getDataString();
        assertTrue(store, Arrays.asList("market://details?id=com.apps.greencoin", "market://details?id=mr.earn.blackcoin",
                "market://details?id=com.apps.taskbook", "market://details?id=com.apps.wallpaperwala").contains(store));
    }

    @Test
    public void allSeventeenBoxesOfATaskUnlockTheNextOne() throws Exception {
        MainActivity main = newUserOnMain("esha");
        ActivityController<? extends Activity> grid = openGrid(main, 1);
        for (int box = 0; box < 17; box++)
            backToGrid(box == 0 || box == 16 ? clickBox(grid, box, 21) : viewBox(grid, box), grid);
        assertEquals(R.drawable.tick, state(grid.get(), 16));

        Activity list = taskList(main);
        assertTrue(list.findViewById(R.id.button_tasklist_earn2).isEnabled());
        assertFalse(list.findViewById(R.id.button_tasklist_earn3).isEnabled());
        assertEquals(ContextCompat.getColor(list, R.color.green),
                ((CardView) list.findViewById(R.id.cardView_1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(list, R.color.bg_button),
                ((CardView) list.findViewById(R.id.cardView_2)).getCardBackgroundColor().getDefaultColor());
    }
}
