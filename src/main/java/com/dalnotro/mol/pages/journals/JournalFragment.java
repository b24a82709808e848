/*
 * Shows one expandable group for each meditation day in the profile, newest first, with each
 * group's content filled in by JournalExpandableListAdapter. A tap on a locked day shows
 * LockedDaySendMailDialog and stops the group from expanding. The expand indicator is placed near
 * the right edge, using the bounds call that suits the platform version. Like the other pages, the
 * fragment is a singleton handed to the pager.
 */
package com.dalnotro.mol.pages.journals;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.dialogs.LockedDaySendMailDialog;
import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.NumberUtils;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.util.ArrayList;
import java.util.List;

public class JournalFragment extends Fragment {

    private volatile static JournalFragment INSTANCE;

    public static JournalFragment getInstance() {
        if (INSTANCE == null) {
            synchronized (JournalFragment.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JournalFragment();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_journal_screen, container, false);
        final ExpandableListView expJournal = initExpandListView(view);

        final JournalExpandableListAdapter adapter = new JournalExpandableListAdapter(getActivity(), parseDayTimeLines());
        expJournal.setAdapter(adapter);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private ExpandableListView initExpandListView(final View view) {
        final ExpandableListView expJournal = (ExpandableListView) view.findViewById(R.id.journal_expand);

        expJournal.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // groups are listed newest day first
                final int dayId = Profile.MAX_DAYS - groupPosition;
                // Returning true tells ExpandableListView the click was handled, so a locked group
                // stays collapsed. Returning false lets it expand as usual.
                Boolean locked;
                try {
                    final TimeLine journalForTimeLine = Profile.getInstance().getTimeLineByDayId(dayId);
                    locked = journalForTimeLine.isLocked();
                    if (locked) {
                        new LockedDaySendMailDialog(getActivity()).show();
                    }

                } catch (final TimeLineIdMinusOneException e) {
                    locked = false;
                }
                return locked;
            }
        });

        final int width = getResources().getDisplayMetrics().widthPixels;
        // setIndicatorBoundsRelative exists only from API 18, so older devices use
        // setIndicatorBounds. In both cases the indicator spans from 70 dp to 10 dp in from the
        // right edge of the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expJournal.setIndicatorBounds(width - NumberUtils.convertDiptoPix(getActivity(), 70), width - NumberUtils.convertDiptoPix(getActivity(), 10));
        } else {
            expJournal.setIndicatorBoundsRelative(width - NumberUtils.convertDiptoPix(getActivity(), 70), width - NumberUtils.convertDiptoPix(getActivity(), 10));
        }
        return expJournal;
    }

    private List<TimeLine> parseDayTimeLines() {
        final List<TimeLine> dayTimeLineList = new ArrayList<TimeLine>();
        for (final TimeLine timeLine : Profile.getInstance().getTimeLines()) {
            if (timeLine.isMeditation()) {
                // Inserting at index 0 reverses the profile's order. For example, meditation
                // timelines for days 1, 2 and 3 come out as 3, 2, 1, which the group click handler
                // relies on to turn a position back into a day id.
                dayTimeLineList.add(0, timeLine);
            }
        }

        return dayTimeLineList;
    }

}
