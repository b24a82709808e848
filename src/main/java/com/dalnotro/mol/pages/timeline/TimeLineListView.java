/*
 * Turns a click on a timeline row into the matching screen for that day. The click handler looks
 * up the TimeLine for the position through Profile, ignores group rows and asks for login on early
 * positions. Other rows go to showProperScreen, which shows a dialog for locked days or adds one
 * of three meditation fragments over the timeline. The fragment set by init is static and shared
 * by all instances and the static methods, so init must run before any click or outside call to
 * showProperScreen.
 */
package com.dalnotro.mol.pages.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.dialogs.LockedDayDialog;
import com.dalnotro.mol.dialogs.NeedLoginDialog;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

public class TimeLineListView extends ListView {
    private final Context context;
    /**
     * Static, so the last init call wins for every list; until init sets it, the start methods
     * would dereference null.
     */
    private static volatile TimeLineFragment timeLineFragment;
    private static final int START_DAY_INDEX = 49;// items before this position require login

    public TimeLineListView(Context context) {
        super(context);
        this.context = context;
    }

    public TimeLineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TimeLineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeLineListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Stores the owning fragment for the static helpers and attaches the click handler; call it
     * once the fragment has an activity, since a login prompt and every transaction go through
     * getActivity().
     */
    public void init(TimeLineFragment timeLineFragment) {
        TimeLineListView.timeLineFragment = timeLineFragment;
        this.setOnItemClickListener(new OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
              TimeLine timeLine = Profile.getInstance().getTimeLineFromReverseOrder(position);
              // Group rows take no action on click.
              if(!timeLine.isGroup()) {
                    // With START_DAY_INDEX 49, position 48 needs a login and position 49 does not;
                    // a logged-out user gets the dialog and nothing opens.
                    if(START_DAY_INDEX > position) {//checking for login
                      if(!Profile.getInstance().isLoggedIn()) {
                          new NeedLoginDialog(timeLineFragment.getActivity()).show();
                          return;
                      }
                    }
                    showProperScreen(context, timeLine);
                }
          }
        });
    }

    /**
     * The lock check comes first, so a locked row of any kind only shows the dialog. A meditation
     * row opens the day screen even if it is also an intro or start, because that branch is tested
     * first.
     */
    public static void showProperScreen(Context context, TimeLine timeLine) {//opens the screen matching the timeline item
        if (!timeLine.isLocked()) {
            if (timeLine.isMeditation()) {
                startMeditationFragment(timeLine);
            } else if (timeLine.isIntro() || timeLine.isStart()) {
                startVideoOnlyMeditationFragment(timeLine);
            } else {
                startAudioOnlyMeditationFragment(timeLine);
            }
        } else {
            new LockedDayDialog(context).show();
        }
    }

    private static void startMeditationFragment(TimeLine timeLine) {
        DayMeditationFragment dayMeditationFragment = new DayMeditationFragment(timeLine, timeLineFragment);
        FragmentTransaction ft = timeLineFragment.getActivity().getSupportFragmentManager().beginTransaction();
        // add() rather than replace() keeps the timeline underneath, and back pops the day screen.
        // All three screens share the DAYTAG tag. commitAllowingStateLoss does not throw after
        // state is saved, but the transaction can then be lost on restore.
        ft.add(R.id.content, dayMeditationFragment, AbstractMeditationFragment.DAYTAG);
        ft.addToBackStack(AbstractMeditationFragment.DAYTAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Built the same way as the day screen: added over R.id.content under DAYTAG, so back returns
     * to the timeline.
     */
    private static void startVideoOnlyMeditationFragment(TimeLine timeLine) {
        VideoMeditationFragment videoMeditationFragment = new VideoMeditationFragment(timeLine, timeLineFragment);
        FragmentTransaction ft = timeLineFragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, videoMeditationFragment, AbstractMeditationFragment.DAYTAG);
        ft.addToBackStack(AbstractMeditationFragment.DAYTAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Used for unlocked rows that are neither meditation, intro nor start; it follows the same
     * transaction steps.
     */
    private static void startAudioOnlyMeditationFragment(TimeLine timeLine) {
        AudioOnlyMeditationFragment audioOnlyMeditationFragment = new AudioOnlyMeditationFragment(timeLine, timeLineFragment);
        FragmentTransaction ft = timeLineFragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, audioOnlyMeditationFragment, AbstractMeditationFragment.DAYTAG);
        ft.addToBackStack(AbstractMeditationFragment.DAYTAG);
        ft.commitAllowingStateLoss();
    }
}
