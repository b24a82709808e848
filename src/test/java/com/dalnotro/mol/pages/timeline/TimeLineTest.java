/*
 * Checks the timeline list of 51 entries, shown in reverse so the newest is at the top and the
 * only one marked latest. It checks the view type of sample rows and the lock, bubble and check
 * images, which change once day 30 is finished. It also checks a reused row for a day without
 * audio, and what a tap on a locked or open row does. Signed out, a day row asks for a login whose
 * button opens the login screen, while the start row opens its video fragment directly.
 */
package com.dalnotro.mol.pages.timeline;

import android.view.View;
import android.widget.*;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.termscreen.LoginFragmentActivity;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dalnotro.mol.AppRun.drain;
import static com.dalnotro.mol.MainScreenTest.*;
import static com.dalnotro.mol.pages.timeline.MolTimeLineItemLayoutType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    @Test
    public void timeLineRowsAndTaps() throws Exception {
        MainActivity main = AppRun.startSignedIn("timeline@example.com");
        ListView list = TimeLineFragment.getInstance().getListView();
        assertEquals(51, list.getCount());
        for (int i = 0; i < 51; i++) {
            // Position i shows profile timeline 50 - i, and the timeline records that position.
            TimeLine timeLine = Profile.getInstance().getTimeLines().get(50 - i);
            assertSame(timeLine, list.getItemAtPosition(i));
            assertEquals(i, timeLine.getListPosition());
            assertEquals(i == 0, timeLine.isLatest());
        }
        // newest first: the last bonus, day 30, ..., a group, a bonus, ..., start, intro
        int[] rows = {0, 1, 4, 5, 49, 50};
        MolTimeLineItemLayoutType[] kinds = {BONUS_END, MEDITATION, GROUP, BONUS, START, INTRO};
        for (int i = 0; i < rows.length; i++)
            assertEquals(kinds[i].getId(), list.getAdapter().getItemViewType(rows[i]));

        // Row 0, the last bonus, shows a lock.
        assertEquals(R.drawable.ic_lock_black_24dp, image(list, 0, R.id.lock2));
        // Unfinished, day 30 has a coloured bubble and no visible lock.
        assertEquals(R.drawable.color16, image(list, 1, R.id.bubble));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.lock).getVisibility());
        TimeLine day30 = (TimeLine) list.getItemAtPosition(1);
        // Video, audio and journals together finish day 30, giving it a gray bubble and both check
        // icons.
        day30.updateVideoProgress();
        day30.updateAudioProgress(day30.getMolAudio1());
        day30.updateJournalsProgress();
        assertEquals(R.drawable.color_gray_bubble, image(list, 1, R.id.bubble));
        assertEquals(R.drawable.ic_check_circle_black_24dp, image(list, 1, R.id.lock));
        assertEquals(R.drawable.ic_check_circle_black_24dp, image(list, 1, R.id.lock2));

        // a day row reused for a day without a first audio shows no audio title
        View reused = row(list, 1);
        ((TimeLine) list.getItemAtPosition(2)).setMolAudio1(null);
        // The title is cleared, not left over from day 30's row.
        assertEquals("", text(list.getAdapter().getView(2, reused, list), R.id.title2));

        // A locked row shows a dialog and opens no day screen.
        tap(list, 0);
        assertEquals("Locked", dialogTitle());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DAYTAG"));
        tap(list, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DAYTAG") instanceof DayMeditationFragment);
    }

    /** Signed out, the days need a login; the start and intro rows (49, 50) don't. */
    @Test
    public void loginNeededBeforeStartRow() throws Exception {
        MainActivity main = startSkipped();
        ListView list = TimeLineFragment.getInstance().getListView();
        // Row 47 is a day before the start row.
        tap(list, 47);
        assertEquals("Login needed", dialogTitle());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DAYTAG"));
        drain();
        // Button -1 is the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        AppRun.idle();
        assertEquals(LoginFragmentActivity.class.getName(), nextScreen());
        tap(list, 49);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DAYTAG") instanceof VideoMeditationFragment);
    }

    /**
     * Builds a fresh row with no reused view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The picture (bubble) or background (icons) resource of a row's image. */
    private static int image(ListView list, int position, int id) {
        ImageView image = (ImageView) row(list, position).findViewById(id);
        return shadowOf(id == R.id.bubble ? image.getDrawable() : image.getBackground()).getCreatedFromResId();
    }

    private static void tap(ListView list, int position) throws InterruptedException {
        // The row's position also serves as its id.
        list.performItemClick(row(list, position), position, position);
        AppRun.idle();
    }
}
