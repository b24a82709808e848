package com.dalnotro.mol;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

    /** The day screen's answer fields: a row for each journal but the last, then the reflection. */
    public static EditText[] answers(View screen) {
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.meditation_lnr_journalscontainer);
        EditText[] answers = new EditText[rows.getChildCount() + 1];
        for (int i = 0; i < rows.getChildCount(); i++)
            answers[i] = (EditText) rows.getChildAt(i).findViewById(R.id.meditation_txt_journal1);
        answers[rows.getChildCount()] = (EditText) screen.findViewById(R.id.meditation_txt_reflection);
        return answers;
    }

    public static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        AppRun.idle();
    }
}
