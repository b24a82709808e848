/*
 * A meditation screen that sets a heading from the day's video title and puts a MolYoutubeFragment
 * into youtube_layout through the child fragment manager. Its full-screen methods pass straight to
 * that embedded player.
 */
package com.dalnotro.mol.pages.timeline;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotro.mol.R;
import com.dalnotro.mol.customview.BlairMediumTextView;
import com.dalnotro.mol.xmlparser.TimeLine;

public class VideoMeditationFragment extends AbstractMeditationFragment {

	/**
	 * Stays null until onCreateView runs, so both full-screen methods need the view to exist
	 * first.
	 */
	private MolYoutubeFragment youtubeFragment;
	
	public VideoMeditationFragment () {
		super();
	}
	
	public VideoMeditationFragment (TimeLine timeLine, TimeLineFragment timeLineFragment) {
		super(timeLine, timeLineFragment);
	}
	
	@Override
	protected void initializationViews(final View view) {
		initHeading(view);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		youtubeFragment = new MolYoutubeFragment(timeLine, percentProgressBarView);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so creating the view again leaves
        // one player there.
        transaction.replace(R.id.youtube_layout, youtubeFragment).commit();
        
		return view;
	}
	
	private void initHeading(View rootView) {
		BlairMediumTextView videoHeadingTextView = (BlairMediumTextView) rootView.findViewById(R.id.meditation_txt_videoheading);
		videoHeadingTextView.setText(timeLine.getMolVideo().buildTitle(timeLine));
	}
	
	public void exitFromYoutubeFullScreen() {
		youtubeFragment.setFullScreen(false);
	}
	
	public boolean isYouTubeFullScreen() {
		return youtubeFragment.isFullScreen();
	}
	
}
