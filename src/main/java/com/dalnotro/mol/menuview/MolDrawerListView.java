/*
 * Turns the drawer's expandable list into the app's navigation menu. init() builds the group model
 * from MainMenuItem, attaches an adapter over that same sparse array, and wires the click and
 * expand handlers. Taps on groups 0 to 2 switch the pager page, and a tap on the login group opens
 * the login screen. Taps on child rows show either the share dialog or a WelcomeDialog that loads
 * a bundled page. The expand and collapse listeners keep each group's collapsed flag in step with
 * the list's state.
 */
package com.dalnotro.mol.menuview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.dialogs.ShareExperimentDialog;
import com.dalnotro.mol.pages.PageSlidingTabStripFragment;
import com.dalnotro.mol.termscreen.LoginFragmentActivity;

import java.util.Locale;

public class MolDrawerListView extends ExpandableListView {
    private SparseArray<MolMenuItem> groups;
    /**
     * Serves both as the group expanded at start (HOW_DOES_EXPERIMENT_WORKS) and as the bound
     * below which a group tap means a pager page.
     */
    private static final int EXPANDED_AT_START_INDEX = 3;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MolDrawerListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MolDrawerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MolDrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MolDrawerListView(Context context) {
        super(context);
    }

    /**
     * Must be called once after inflation and before any user interaction; until then groups is
     * null and the list has no adapter.
     */
    public void init(final MainActivity activity) {
        groups = MainMenuItem.createMenuItemTitles();

        // Clears the default expand arrow.
        setGroupIndicator(null);

        DrawerMenuExpandableListAdapter adapter = new DrawerMenuExpandableListAdapter(activity, groups);

        setAdapter(adapter);
        // Expanding must come after setAdapter, because the list has no groups before then.
        expandGroup(EXPANDED_AT_START_INDEX);

        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: tapping GRATITUDE_JOURNAL (group 1) selects pager page 1, so page order
                // must follow MainMenuItem order.
                if (groupPosition < EXPANDED_AT_START_INDEX) {
                    PageSlidingTabStripFragment.getInstance().getViewPager().setPagePosition(groupPosition);
                } else if (groupPosition == MainMenuItem.LOGIN.getPosition()) {
                    activity.closeDrawerLayout();
                    if (!MainMenuItem.LOGIN.isLoggedIn()) {
                        activity.startActivity(new Intent(activity, LoginFragmentActivity.class));
                        // The main activity is finished so that the login flow replaces it.
                        activity.finish();
                    }
                }
                // Returning false leaves the list's own handling in place, so the expandable
                // groups still expand and collapse on tap.
                return false;
            }
        });
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The flag is set to true on expand and false on collapse; the adapter holds the
                // same MolMenuItem objects, so it sees this value.
                groups.get(groupPosition).setCollapsed(true);
            }
        });
        setOnGroupCollapseListener(new OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                groups.get(groupPosition).setCollapsed(false);
            }
        });
        setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int subGroupPosition, long id) {
                // The drawer closes before any dialog opens, whatever the row.
                activity.getDrawerLayout().closeDrawer(MolDrawerListView.this);

                MainMenuItem menuItem = MainMenuItem.getMenuItemFromPosition(groupPosition);
                String url = null;

                switch (menuItem) {
                    case HOW_DOES_EXPERIMENT_WORKS:
                        url = ExperimentalWorkSubMenuItem.getMenuItemFromPosition(subGroupPosition).getUrl();

                        // The share entry has no page, so it shows its dialog and returns before
                        // any WelcomeDialog is built.
                        if (subGroupPosition == ExperimentalWorkSubMenuItem.FOURTH.getPosition()) {
                            new ShareExperimentDialog(activity).showAlert();
                            return false;
                        }
                        break;

                    case ABOUT_US:
                        url = AboutUsSubMenuItem.getMenuItemFromPosition(subGroupPosition).getUrl();
                        break;

                    default:
                        // Only the two expandable groups have children, so other groups end here.
                        return false;
                }

                if (url != null) {
                    WelcomeDialog welcomeAlertDialog =
                            new WelcomeDialog(activity, menuItem.getTitle().toUpperCase(Locale.getDefault()));
                    welcomeAlertDialog.loadUrl(url);
                    welcomeAlertDialog.show();
                }
                return false;
            }
        });
    }

    /**
     * Collapses only the two groups that can expand; each collapse fires the listener that resets
     * the group's flag.
     */
    public void collapseAll() {
        collapseGroup(MainMenuItem.HOW_DOES_EXPERIMENT_WORKS.getPosition());
        collapseGroup(MainMenuItem.ABOUT_US.getPosition());
    }
}
