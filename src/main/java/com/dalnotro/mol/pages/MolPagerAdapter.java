/*
 * Supplies the three pages of the main pager. Positions 0, 1 and 2 map to the shared instances of
 * the timeline, journal and meditation goal fragments.
 */
package com.dalnotro.mol.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnotro.mol.pages.journals.JournalFragment;
import com.dalnotro.mol.pages.meditationgoal.MeditationGoalFragment;
import com.dalnotro.mol.pages.timeline.TimeLineFragment;

public class MolPagerAdapter extends FragmentPagerAdapter {

    public MolPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        // Each page comes from the fragment class's getInstance, so the pager reuses one fragment
        // object per page. A position outside 0 to 2 gives null.
        Fragment fragment;
        switch (position) {
        case 0:
            fragment = TimeLineFragment.getInstance();
            break;
        case 1:
            fragment = JournalFragment.getInstance();
            break;
        case 2:
            fragment = MeditationGoalFragment.getInstance();
            break;

        default:
            fragment = null;
            break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases above.
        return MolViewPager.MOL_PAGE_COUNT;
    }

}
