/*
 * Runs the main pager inside MainActivity and keeps the tab strip fragment's title and navigation
 * circles in step with the selected page. Both constructors cast the context to MainActivity, so
 * the pager must be inflated by that activity. A page change, whether from a swipe or from
 * setPagePosition, goes through the page change listener. When the meditation goal page is
 * selected, the listener may show an avatar message.
 */
package com.dalnotro.mol.pages;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.menuview.MainMenuItem;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.TimeLineUtils;

public class MolViewPager extends ViewPager {
    /**
     * The page count is shared with MolPagerAdapter.getCount, and drawCircle uses it to map the
     * six circles onto the pages.
     */
    public final static int MOL_PAGE_COUNT = 3;
    private final MainActivity activity;

    public MolViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        addOnPageChangeListener(changeListener);
    }

    public MolViewPager(final Context context) {
        super(context);
        activity = (MainActivity) context;
        addOnPageChangeListener(changeListener);
    }

    public void setPagePosition(final int position) {
        // Positions at or above MOL_PAGE_COUNT are ignored. Otherwise the drawer is closed and the
        // pager returns to the previous fragment, even when the page does not change. The call to
        // setCurrentItem also fires onPageSelected, which sets the title again and redraws the
        // circles.
        if (position < MOL_PAGE_COUNT) {
            activity.closeDrawerLayout();
            TimeLineUtils.backToPreviousFragment(activity);
            if (getCurrentItem() != position) {
                PageSlidingTabStripFragment.getInstance().updatePagerTitle(activity, position);
                setCurrentItem(position);
            }
        }
    }

    private void initAvatar() {
        final Profile profile = Profile.getInstance();
        // The avatar is shown only when both profile flags hold, and then
        // changeInitialStartOfMeditationGoal is called on the profile.
        if (profile.isInitialStartOfMeditationGoal() && profile.isLoggedIn()) {
            AshokMessage.showActualAvatar(activity, AshokMessage.MEDITATION_GOAL);
            profile.changeInitialStartOfMeditationGoal();
        }
    }

    private void changeNavigationCircles(final int position) {
        final ImageView[] navigatorCircles = PageSlidingTabStripFragment.getInstance().getNavigationCircles();
        for (int i = 0; i < navigatorCircles.length; i++) {
            navigatorCircles[i].setImageResource(drawCircle(position, i));
        }

    }

    /**
     * The top and bottom rows each have three circles, so both indexes are reduced modulo 3. For
     * example, when page 1 is active, circles 1 and 4 get the black drawable and the rest get the
     * white one.
     */
    private int drawCircle(final int activePage, final int circleIndex) {
        return (activePage % MOL_PAGE_COUNT == circleIndex % MOL_PAGE_COUNT) ? R.drawable.ic_brightness_1_black_18dp
                : R.drawable.ic_brightness_1_white_18dp;
    }

    private final OnPageChangeListener changeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            PageSlidingTabStripFragment.getInstance().updatePagerTitle(activity, position);
            changeNavigationCircles(position);

            // This compares a pager position with an enum ordinal. It only works while
            // MEDITATION_GOAL's ordinal equals the meditation goal page's position in
            // MolPagerAdapter, which is 2.
            if (position == MainMenuItem.MEDITATION_GOAL.ordinal()) {

                initAvatar();
            }

        }
    };
}
