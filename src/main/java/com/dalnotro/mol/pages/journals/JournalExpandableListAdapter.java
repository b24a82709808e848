/*
 * Adapts a list of meditation timelines for an ExpandableListView. Each group is one day, labelled
 * with its day title, and it has exactly one child. The child row hands the day's full journal
 * list to a JournalPage, which fills the row in gratitude-only mode.
 */
package com.dalnotro.mol.pages.journals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.util.List;

public class JournalExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * This field is overwritten by each child bind and holds only the most recently bound page.
     */
    private JournalPage journalPage;
    private final List<TimeLine> timeLineList;
    private final LayoutInflater inflater;

    public JournalExpandableListAdapter(final Activity act, final List<TimeLine> timeLineList) {
        this.timeLineList = timeLineList;
        inflater = act.getLayoutInflater();
    }

    @Override
    public List<Journal> getChild(final int groupPosition, final int childPosition) {
        // The child index is ignored: the single child stands for the whole journal list of the
        // group's timeline.
        return timeLineList.get(groupPosition).getJournalsList();
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Every id is 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View rootView, final ViewGroup parent) {
        final List<Journal> journals = getChild(groupPosition, childPosition);

        // A recycled view is reused as is. JournalPage empties the journal container before adding
        // rows, so rows from an earlier day do not pile up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.journal_groupdetails, null);
        }

        final TimeLine timeLine = getGroup(groupPosition);
        // A new JournalPage is built on every bind, so the save button's listener always points at
        // the day now shown in this row.
        journalPage = new JournalPage(timeLine, journals, rootView);
        journalPage.generateGrateFulJournalForJournalsPage();

        return rootView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {

        return 1;
    }

    @Override
    public TimeLine getGroup(final int groupPosition) {
        return timeLineList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return timeLineList.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.journal_group, null);
        }
        final TimeLine timeLine = getGroup(groupPosition);
        final TextView lblGroup = (TextView) convertView.findViewById(R.id.journal_txt_group);
        lblGroup.setText(timeLine.getDayTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
