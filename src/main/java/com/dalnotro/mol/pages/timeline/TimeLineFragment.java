/*
 * Shows all of the profile's timelines in a list through TimeLineItemAdapter, using one shared
 * instance of the fragment. onCreateView inflates the view and keeps the custom list view.
 * onActivityCreated then initializes that list view with this fragment and attaches an adapter
 * over the profile's timelines. onStart shows the welcome avatar when the profile reports the
 * first start of the timeline. onResume and outside callers refresh the rows through refreshList.
 */
package com.dalnotro.mol.pages.timeline;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

public class TimeLineFragment extends ListFragment {

	private static volatile TimeLineFragment INSTANCE = null;

	private TimeLineItemAdapter adapter;

	private TimeLineListView listView;

	public static TimeLineFragment getInstance() {
		// Double-checked locking on the class, together with the volatile field, ensures that
		// concurrent first calls create only one instance.
		if (INSTANCE == null) {
			synchronized (TimeLineFragment.class) {
				if (INSTANCE == null) {
					INSTANCE = new TimeLineFragment();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d("racer", "TimeLineFragment: onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.d("racer", "TimeLineFragment: onCreateView");
		final View view = inflater.inflate(R.layout.timelinelistview, container, false);
		listView = (TimeLineListView) view.findViewById(android.R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.d("racer",
				"TimeLineFragment: onActivityCreated: " +
				Profile.getInstance().getTimeLines().size());
		super.onActivityCreated(savedInstanceState);
		listView.init(this);

		// The adapter reads its rows from the list that Profile returns, and refreshList only
		// notifies it, so the row content follows that list.
		adapter = new TimeLineItemAdapter(getActivity(), Profile
				.getInstance().getTimeLines());

		setListAdapter(adapter);
	}

	@Override
	public void onStart() {
		Log.d("racer", "TimeLineFragment: onStart");
		super.onStart();
		initAvatar();
	}

	private void initAvatar() {
		if (Profile.getInstance().isInitialStartOfTimeLine()) {
			AshokMessage.showTimeLineWelcomeAvatar(getActivity());
			Profile.getInstance().changeInitialStartOfTimeLine();
		}
	}

	@Override
	public void onResume() {
		Log.d("racer", "TimeLineFragment: onResume");
		super.onResume();
		refreshList(null);
	}

	public void refreshList(final TimeLine timeLine) {
		Log.d("racer", "TimeLineFragment: refreshList");
		try {
			adapter.notifyDataSetChanged();

			if (timeLine != null) {
				// The selection is posted to the list view, so it runs after the list has handled
				// the data change.
				getListView().post(new Runnable() {
					@Override
					public void run() {
						getListView().setSelection(timeLine.getListPosition());
					}
				});
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
