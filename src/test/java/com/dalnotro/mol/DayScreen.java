package com.dalnotro.mol;

import android.view.View;

import com.dalnotro.mol.pages.timeline.TimeLineFragment;
import com.dalnotro.mol.profile.Profile;

import java.util.List;

import static com.dalnotro.mol.AppRun.drain;

/** Test support: a day screen opened by a tap on its row of the time line. */
public final class DayScreen {
    private DayScreen() {
    }

    /** Taps the time line's row of this TimeLine; returns the view of the day screen it opens. */
    public static View open(MainActivity main, Object timeLine) throws Exception {
        tap(timeLine);
        drain();
        return main.getSupportFragmentManager().findFragmentByTag("DAYTAG").getView();
    }

    public static void tap(Object timeLine) throws InterruptedException {
        List<?> timeLines = Profile.getInstance().getTimeLines();
        int position = timeLines.size() - 1 - timeLines.indexOf(timeLine);
        TimeLineFragment.getInstance().getListView().performItemClick(null, position, position);
        AppRun.idle();
    }

    public static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        AppRun.idle();
    }
}
