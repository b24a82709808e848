/*
 * Drives the main screen's back press through its exit dialog and the rating dialog, and checks
 * whether the screen finishes. Starts are counted through AppRun.start, which drops the profile in
 * memory and runs the splash again, and through thirdStart, which bumps Profile's login counter
 * twice. The rating dialog shows on the third start. The click helpers press a button of the
 * latest AlertDialog and then idle the looper.
 */
package com.dalnotro.mol;

import android.app.AlertDialog;

import com.dalnotro.mol.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backAsksToExitAndEveryThirdStartAsksToRateTheApp() throws Exception {
        MainActivity main = AppRun.startSignedIn("exit@mol.test");
        main.onBackPressed();
        assertEquals("Exit? Are you sure?", shadowOf(latest()).getMessage());
        click(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        // Round 1 exits and runs start 2, and round 2 exits and runs start 3, so the loop leaves
        // on the third start.
        for (int start = 1; start < 3; start++) {
            click(main, BUTTON_POSITIVE);
            assertTrue(main.isFinishing());
            main = (MainActivity) AppRun.start();
        }
        // On the third start, a confirmed exit shows the rating dialog instead of finishing.
        click(main, BUTTON_POSITIVE);
        assertEquals("Rating", shadowOf(latest()).getTitle());
        assertFalse(main.isFinishing());
        click(BUTTON_NEUTRAL); // later
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateAndAlreadyRatedAreRemembered() throws Exception {
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // Bringing the counter to the third start makes the first confirmed exit ask for a
            // rating.
            MainActivity main = thirdStart(AppRun.startSignedIn("rated" + button + "@mol.test"));
            click(main, BUTTON_POSITIVE);
            click(button);
            // Negative finishes at once. Positive keeps the screen and starts the store's details
            // link, which is read from the next started intent.
            assertEquals(button == BUTTON_NEGATIVE, main.isFinishing());
            if (button == BUTTON_POSITIVE)
                assertEquals("market://details?id=com.dalnotro.mol",
                        shadowOf(AppRun.app()).getNextStartedActivity().getDataString());

            // At the next third start the choice is remembered, so the exit no longer asks and
            // simply finishes.
            main = thirdStart((MainActivity) AppRun.start());
            click(main, BUTTON_POSITIVE);
            assertTrue(main.isFinishing());
        }

        MainActivity main = thirdStart(AppRun.startSignedIn("nostore@mol.test"));
        shadowOf(AppRun.app()).checkActivities(true); // no store app: rate opens nothing
        click(main, BUTTON_POSITIVE);
        // Rate with nothing to open the link; the next third start shows that the choice is
        // remembered all the same.
        click(BUTTON_POSITIVE);
        main = thirdStart((MainActivity) AppRun.start());
        click(main, BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /** As if the app had been started twice more. */
    private static MainActivity thirdStart(MainActivity main) {
        Profile.getInstance().incrementLoginCounter();
        Profile.getInstance().incrementLoginCounter();
        return main;
    }

    /** Back, then the exit dialog's button. */
    private static void click(MainActivity main, int button) throws Exception {
        main.onBackPressed();
        click(button);
    }

    private static void click(int button) throws Exception {
        latest().getButton(button).performClick();
        AppRun.idle();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
