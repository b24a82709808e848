/*
 * Wraps the support DrawerLayout so that it gets a shadow and an ActionBarDrawerToggle once an
 * activity is attached. setActivity() must be called before getDrawerToggle() returns anything but
 * null, because the toggle is built only in init(). The toggle is synced first and then registered
 * as this layout's drawer listener, so it follows open and close events.
 */
package com.dalnotro.mol.menuview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;

public class MolDrawerLayout extends DrawerLayout {
    private MainActivity activity;
    private ActionBarDrawerToggle drawerToggle;

    public MolDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MolDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MolDrawerLayout(Context context) {
        super(context);
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Both description strings use the app name; the layout passed in is whatever the activity
        // reports, not necessarily this view.
        drawerToggle = new ActionBarDrawerToggle(
                activity,
                activity.getDrawerLayout(),
                R.string.app_name,
                R.string.app_name);

        // Syncing aligns the indicator with the drawer's current open or closed state before any
        // drawer events arrive.
        drawerToggle.syncState();

        setDrawerListener(drawerToggle);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }
}
