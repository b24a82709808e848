/*
 * Opens the journal tab (pager item 1) and checks its expandable list of 30 days, newest first. At
 * xhdpi the group indicator lies 140 to 20 pixels from the right edge. A locked day shows a dialog
 * instead of expanding, while an unlocked day expands. Child views reused across days change their
 * visibility and save button per day. Saving day 30's journal shows a toast, stores the remark and
 * sends it to the server.
 */
package com.dalnotro.mol.pages.journals;

import android.view.View;
import android.widget.*;

import com.dalnotro.mol.AppRun;
import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.PageSlidingTabStripFragment;
import com.dalnotro.mol.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static com.dalnotro.mol.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GratitudeJournalTest {

    /** Groups are the days newest first (day = 30 - group); a row is reused for other days. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void gratitudeJournalPage() throws Exception {
        AppRun.startSignedIn("grateful@example.com");
        PageSlidingTabStripFragment.getInstance().getViewPager().setCurrentItem(1);
        AppRun.idle();
        ExpandableListView days = (ExpandableListView) JournalFragment.getInstance().getView().findViewById(R.id.journal_expand);
        assertEquals(30, days.getExpandableListAdapter().getGroupCount());
        // Group 0 is day 30 and group 29 is day 1, as day = 30 - group.
        assertEquals("Day 30", text(group(days, 0), R.id.journal_txt_group));
        assertEquals("Day 1", text(group(days, 29), R.id.journal_txt_group));
        int width = AppRun.app().getResources().getDisplayMetrics().widthPixels; // indicator 70 to 10 dp from the right
        assertEquals(width - 140, (int) ReflectionHelpers.getField(days, "mIndicatorStart"));
        assertEquals(width - 20, (int) ReflectionHelpers.getField(days, "mIndicatorEnd"));

        // Day 29 is group 1, so the next click hits a locked day.
        Profile.getInstance().getTimeLineByDayId(29).lock();
        click(days, 1);
        assertEquals("Work in progress...", dialogTitle());
        assertFalse(days.isGroupExpanded(1));
        shadowOf(AppRun.app()).checkActivities(true); // no mail app: the mail image only closes the dialog
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.mainactivity_img_videoemail).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Activity checks are turned off again so later clicks start normally.
        shadowOf(AppRun.app()).checkActivities(false);
        // The reset makes the null check below prove that the unlocked day opens no dialog.
        ShadowAlertDialog.reset();
        // Group 2 is day 28, which is unlocked and expands.
        click(days, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(days.isGroupExpanded(2));

        click(days, 0);
        Profile.getInstance().getTimeLineByDayId(28).getJournalsList().clear();
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        // Day 28's row is built first and passed as the reusable view for day 29, so the checks
        // below see the row adjusted for the new day.
        View page = adapter.getChildView(1, 0, true, adapter.getChildView(2, 0, true, null, days), days);
        assertEquals(View.VISIBLE, page.getVisibility()); // day 29 on day 28's row, hidden for no journals
        assertEquals(View.GONE, page.findViewById(R.id.meditation_btn_save).getVisibility()); // locked
        // The same row, reused again for day 30, which is unlocked and gets its save button back.
        page = adapter.getChildView(0, 0, true, page, days);
        assertEquals(View.VISIBLE, page.findViewById(R.id.meditation_btn_save).getVisibility());
        assertEquals("3 things I am grateful for", text(page, R.id.meditation_lbl_journal1));
        ((EditText) page.findViewById(R.id.meditation_txt_journal1)).setText("sun, tea");
        page.findViewById(R.id.meditation_btn_save).performClick();
        assertEquals("Journals saved", ShadowToast.getTextOfLatestToast());
        assertEquals("sun, tea", Profile.getInstance().getTimeLineByDayId(30).getJournalsList().get(0).getRemarks());
        assertTrue(serverHolds("grateful@example.com", "\"id\":88,\"timeline_id\":49,\"answer\":\"sun, tea\""));
    }

    /**
     * Builds a fresh group view, so a click uses a view made for that group.
     */
    private static View group(ExpandableListView days, int group) {
        return days.getExpandableListAdapter().getGroupView(group, false, null, days);
    }

    private static void click(ExpandableListView days, int group) throws InterruptedException {
        // The flat position comes from the packed group position, and the group index serves as
        // the id.
        days.performItemClick(group(days, group), days.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        AppRun.idle();
    }
}
