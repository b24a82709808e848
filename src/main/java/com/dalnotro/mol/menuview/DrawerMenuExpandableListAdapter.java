/*
 * Feeds an ExpandableListView from a SparseArray of MolMenuItem: each group position is used as a
 * lookup key, and each child row shows one string from that item. Group rows use the built-in
 * single-line layout and child rows the built-in expandable item layout, and both reuse a recycled
 * view when one is given. Ids are plain positions and are reported as unstable.
 */
package com.dalnotro.mol.menuview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalnotro.mol.MainActivity;

/**
 * Drawer rows: one group per MolMenuItem, keyed by its position, and one child per sub-item
 * title. Children use the indented expandable row, so they sit under their group.
 */
public class DrawerMenuExpandableListAdapter extends BaseExpandableListAdapter {

    private final SparseArray<MolMenuItem> groups;
    private final LayoutInflater inflater;

    public DrawerMenuExpandableListAdapter(final MainActivity activity, final SparseArray<MolMenuItem> groups) {
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public String getChild(final int groupPosition, final int childPosition) {
        return getGroup(groupPosition).getChild(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Both built-in layouts have a TextView as their root, which is why the row is cast
            // directly.
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public MolMenuItem getGroup(final int groupPosition) {
        // SparseArray.get returns null for a missing key, so keys must run from 0 to size-1 with
        // no gaps. With keys 0, 1 and 3, getGroupCount gives 3, but position 2 yields a null group
        // and a NullPointerException in getGroupView.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False matches ids that are only positions, because the same position can hold a
        // different item after the array changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
