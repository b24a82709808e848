/*
 * Hosts the main MolViewPager, the pager title text and six navigation circle images. It is used
 * as a process-wide singleton so that MolViewPager can reach the title and circles through
 * getInstance. After its view is created, the fragment gathers the circles from the activity and
 * builds the adapter on the child fragment manager. It attaches the adapter once an empty
 * AsyncTask has finished, then shows the title for page 0. When the fragment detaches, it clears
 * its child fragment manager by reflection.
 */
package com.dalnotro.mol.pages;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.menuview.MainMenuItem;

import java.lang.reflect.Field;

public class PageSlidingTabStripFragment extends Fragment {
    /**
     * Three circles in the top row and three in the bottom row, matching the ids looked up in
     * createNavigationCircles.
     */
    private static final int NAV_CIRCLES_COUNT = 6;
    public final static String TAG = PageSlidingTabStripFragment.class.getSimpleName();

    private Activity activity;
    /**
     * Double-checked locking on the class. The field is volatile so that other threads see the
     * fully constructed instance.
     */
    private volatile static PageSlidingTabStripFragment INSTANCE;
    private MolPagerAdapter adapter;
    private MolViewPager pager;
    private ImageView[] navigationCircles;

    public static PageSlidingTabStripFragment getInstance() {
        if (INSTANCE == null) {
            synchronized (PageSlidingTabStripFragment.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PageSlidingTabStripFragment();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The activity is stored here and used by createNavigationCircles and by the title update
        // in onViewCreated, so attach has to happen before the view is created.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    private void createNavigationCircles() {
        // The circles are looked up in the activity rather than in this fragment's view, so those
        // ids must exist in the activity layout by the time onViewCreated runs.
        navigationCircles = new ImageView[NAV_CIRCLES_COUNT];
        navigationCircles[0] = (ImageView) activity.findViewById(R.id.top_navigationcircle1);
        navigationCircles[1] = (ImageView) activity.findViewById(R.id.top_navigationcircle2);
        navigationCircles[2] = (ImageView) activity.findViewById(R.id.top_navigationcircle3);
        navigationCircles[3] = (ImageView) activity.findViewById(R.id.bottom_navigationcircle1);
        navigationCircles[4] = (ImageView) activity.findViewById(R.id.bottom_navigationcircle2);
        navigationCircles[5] = (ImageView) activity.findViewById(R.id.bottom_navigationcircle3);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createNavigationCircles();

        pager = (MolViewPager) view.findViewById(R.id.pager);
        adapter = new MolPagerAdapter(getChildFragmentManager());
        // The task does no background work. Its only effect is that setAdapter runs later on the
        // main thread, in onPostExecute, after onViewCreated has returned.
        new SetAdapterTask().execute();
        updatePagerTitle(activity, 0);

    }

    private class SetAdapterTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Only adapter is checked here. The pager field is assumed to be set by then.
            if (adapter != null) {
                pager.setAdapter(adapter);
            }
        }

    }

    public void updatePagerTitle(final Activity activity, final int position) {
        // The activity is passed in because MolViewPager calls this on the singleton, possibly
        // before onAttach has stored one.
        final TextView titleTextView = (TextView) activity.findViewById(R.id.pagerTitle);
        titleTextView.setText(MainMenuItem.getMenuItemFromPosition(position).getTitle());
    }

    public MolViewPager getViewPager() {
        return pager;
    }

    public ImageView[] getNavigationCircles() {
        return navigationCircles;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The support Fragment's private mChildFragmentManager field is set to null each time
            // the fragment detaches. If the field cannot be found or set, the exception is
            // rethrown as a RuntimeException.
            final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
