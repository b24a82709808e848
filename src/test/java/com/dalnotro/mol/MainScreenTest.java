/*
 * Runs a signed-in main screen through its drawer, its paged tabs with their navigation circles
 * and its avatar button, and also a start with no network. Drawer clicks go through clickItem,
 * which clicks the list row, idles the looper and then draws the screen with settle, so the
 * drawer's slide ends before it is checked. The public static helpers are shared with other tests;
 * AvatarTest uses text.
 */
package com.dalnotro.mol;

import android.app.*;
import android.content.Context;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokMainMenuActivity;
import com.dalnotro.mol.menuview.MainMenuItem;
import com.dalnotro.mol.pages.*;
import com.dalnotro.mol.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.dalnotro.mol.AppRun.drain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenDrawerPagesAndAvatarButton() throws Exception {
        MainActivity main = AppRun.startSignedIn("main@example.com");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        View screen = main.getWindow().getDecorView();
        assertEquals("TIMELINE", text(screen, R.id.pagerTitle));
        DayScreen.open(main, Profile.getInstance().getTimeLineByDayId(1)); // a page chosen in the drawer closes it
        // android.R.id.home is the toolbar's navigation button, which opens the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        assertTrue(main.getDrawerLayout().isDrawerOpen(main.getDrawerList()));

        clickGroup(main, MainMenuItem.MEDITATION_GOAL.getPosition());
        assertFalse(main.getDrawerLayout().isDrawerOpen(main.getDrawerList()));
        assertEquals("Mol", ((android.support.v7.widget.Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar)).getNavigationContentDescription());
        assertEquals("MEDITATION GOAL", text(screen, R.id.pagerTitle));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount()); // back then asks to exit
        // The meditation goal is tab page 2, so circles 2 and 5 are the dark ones.
        assertCircles(2);
        // Moving the pager to item 1 changes the title and moves the dark circles to 1 and 4.
        PageSlidingTabStripFragment.getInstance().getViewPager().setCurrentItem(1);
        AppRun.idle();
        assertEquals("GRATITUDE JOURNAL", text(screen, R.id.pagerTitle));
        assertCircles(1);

        // Drops the screens started so far, so nextScreen reads the one the avatar button opens.
        drain();
        main.getSupportActionBar().getCustomView().findViewById(R.id.avatarButton).performClick();
        assertEquals(AshokMainMenuActivity.class.getName(), nextScreen());
    }

    @Test
    public void noNetworkGivesDialog() throws Exception {
        // No active network is set before the start, so the start shows its no-internet dialog.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AppRun.startSignedIn("offline@example.com");
        assertEquals("No internet", dialogTitle());
    }

    /** The main screen of a user who skips the sign-in, then rates himself. */
    public static MainActivity startSkipped() throws Exception {
        // The splash opens the intro screen. Skipping it opens the ratings slider, and skipping
        // that opens the main screen.
        click(AppRun.start(), R.id.intro_btn_skipintro);
        click(AppRun.next(), R.id.sliderratings_btn_skipintro);
        return (MainActivity) AppRun.next();
    }

    private static void click(Activity screen, int id) {
        drain(); // the avatar screens it opened
        screen.findViewById(id).performClick();
    }


    public static String nextScreen() {
        // Takes the next started intent off Robolectric's queue, so each call moves one screen on.
        return shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Title of the latest dialog, which is showing. */
    public static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getTitle().toString();
    }

    /** Whether the user's record on the server comes to hold the text. */
    public static boolean serverHolds(String email, String text) throws Exception {
        String record = "";
        // Polls up to 25 times. Each AppRun.idle first sleeps 20 times 10 ms, so the server has at
        // least about 5 s in all to hold the text.
        for (int i = 0; i < 25 && !record.contains(text); i++) {
            AppRun.idle();
            record = StartTest.call("getUserData?type=2&version=1&fetch=1&username=" + email);
        }
        return record.contains(text);
    }

    /** Draws the screen while time passes, so the drawer's slide runs to its end. */
    public static void settle(Activity activity) {
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 100 ms give the main looper 1 s of time, with a draw into a 1 by 1
            // bitmap before each round.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void clickGroup(MainActivity main, int group) throws InterruptedException {
        // Packs the group index, with no child, into the long form that ExpandableListView uses
        // for positions.
        clickItem(main, ExpandableListView.getPackedPositionForGroup(group));
    }

    /** Clicks a drawer item by its packed position. */
    public static void clickItem(MainActivity main, long packed) throws InterruptedException {
        ExpandableListView list = main.getDrawerList();
        // The packed position maps to its row among the shown groups and children, and the adapter
        // builds that row's view for the click.
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, 0);
        AppRun.idle();
        settle(main);
    }

    private static void assertCircles(int page) {
        ImageView[] circles = PageSlidingTabStripFragment.getInstance().getNavigationCircles();
        // For page 1, circles 1 and 4 must show the black drawable and the other four the white
        // one, judged by the resource each drawable was made from.
        for (int i = 0; i < 6; i++)
            assertEquals(i % 3 == page ? R.drawable.ic_brightness_1_black_18dp : R.drawable.ic_brightness_1_white_18dp,
                    shadowOf(circles[i].getDrawable()).getCreatedFromResId());
    }
}
