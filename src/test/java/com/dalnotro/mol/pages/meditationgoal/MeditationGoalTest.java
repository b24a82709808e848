/*
 * Checks the meditation goal tab (pager item 2). Choosing a goal saves it, sends it to the server
 * and rescales the labels. Only finished meditation days fill the figure and scale from the bottom
 * in whole percents, and the total meditated minutes show as hours and minutes. Once every day is
 * finished, the fill is 100 and the bonus bubble unlocks. Tapping the bubble returns the pager to
 * item 0.
 */
package com.dalnotro.mol.pages.meditationgoal;

import android.view.View;
import android.widget.*;

import com.dalnotro.mol.AppRun;
import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.PageSlidingTabStripFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalnotro.mol.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeditationGoalTest {

    /** Only finished meditation days count, in whole percents (7 of 30: 23); at 100 the bonus bubble opens. */
    @Test
    public void goalChosenSavedSentFigureAndBonus() throws Exception {
        AppRun.startSignedIn("goal@example.com");
        PageSlidingTabStripFragment.getInstance().getViewPager().setCurrentItem(2);
        AppRun.idle();
        View page = MeditationGoalFragment.getInstance().getView();
        assertEquals("30", text(page, R.id.meditation_txt_noofdays4));
        // Eight days are touched but the eighth lacks its journal, so 7 of 30 are finished: 700 /
        // 30 = 23 after integer division, even with a goal of 90.
        finishDays(8, true);
        // 135 minutes shows as 2H : 15M.
        Profile.getInstance().addMeditationDurationMinutes(135);
        page.findViewById(R.id.meditationgoal_btn_noofdays3).performClick();
        assertEquals(90, Profile.getInstance().getMeditationGoal());
        assertEquals("30", text(page, R.id.meditation_txt_noofdays2)); // the scale: 30, 60, 90
        assertTrue(serverHolds("goal@example.com", "\"meditationgoal\":90"));
        assertFill(page, 23);
        assertEquals("You have meditated for a\ntotal of  2H : 15M", text(page, R.id.meditationgoal_txt_timer));
        assertEquals("Reach your goal to unlock the bonus meditations.", text(page, R.id.meditation_txt_bonus));

        // All 30 meditation days are finished, journals included.
        finishDays(30, false);
        page.findViewById(R.id.meditationgoal_btn_noofdays2).performClick();
        assertEquals("60", text(page, R.id.meditation_txt_noofdays4));
        assertFill(page, 100);
        assertEquals("Bonus meditations unlocked! Tap to open.", text(page, R.id.meditation_txt_bonus));
        ImageView bubble = (ImageView) page.findViewById(R.id.meditation_img_bonus);
        // The bubble shows the top image without a lock.
        assertEquals(R.drawable.scale_top_withoutlock, shadowOf(bubble.getDrawable()).getCreatedFromResId());
        bubble.performClick();
        AppRun.idle();
        // Tapping the unlocked bubble switches the pager back to item 0.
        assertEquals(0, PageSlidingTabStripFragment.getInstance().getViewPager().getCurrentItem());
    }

    /** Finishes the first n meditation days; the n-th one without its journal when partly. */
    private static void finishDays(int n, boolean partly) {
        int day = 0;
        for (TimeLine timeLine : Profile.getInstance().getTimeLines()) {
            // Because && short-circuits, only meditation entries raise the counter, so the first n
            // of them are the ones changed.
            if (timeLine.isMeditation() && day++ < n) {
                timeLine.updateVideoProgress();
                timeLine.updateAudioProgress(timeLine.getMolAudio1());
                // When partly is set, the n-th day keeps video and audio but skips its journal.
                if (!partly || day < n)
                    timeLine.updateJournalsProgress();
            }
        }
    }

    /** Figure and scale, 206 dp high (density 1), are coloured from the bottom up to the percent. */
    private static void assertFill(View page, int percent) {
        // For example, 23 percent gives 77 * 206 / 100 = 158 px empty and 48 px filled; 100
        // percent gives 0 and 206.
        int empty = (100 - percent) * 206 / 100;
        for (int id : new int[] {R.id.colorImageView, R.id.colorScaleImageView}) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.findViewById(id).getLayoutParams();
            assertEquals(empty, params.topMargin);
            assertEquals(206 - empty, params.height);
        }
    }

}
