package com.dalnotro.mol;

import android.view.View;

import com.dalnotro.mol.pages.timeline.TimeLineFragment;
import com.dalnotro.mol.profile.Profile;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test support (t4): a day screen opened by a tap on its row of the time line. */
public final class DayScreen {
    private DayScreen() {
    }

    /** Taps the time line's row of this TimeLine; returns the view of the day screen it opens. */
    public static View open(MainActivity main, Object timeLine) throws Exception {
        List<?> timeLines = Profile.getInstance().getTimeLines();
        int position = timeLines.size() - 1 - timeLines.indexOf(timeLine);
        TimeLineFragment.getInstance().getListView().performItemClick(null, position, position);
        AppRun.idle();
        drain();
        return main.getSupportFragmentManager().findFragmentByTag("DAYTAG").getView();
    }

    /** Drops the screens started so far (avatar messages), so that AppRun.next() runs the next one. */
    public static void drain() {
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null)
            ;
    }

    public static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        AppRun.idle();
    }
}
