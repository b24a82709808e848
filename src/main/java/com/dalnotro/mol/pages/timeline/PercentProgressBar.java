/*
 * Shows a timeline's progress both as text and as a bar whose width grows with the percentage,
 * colored by the timeline's color. updateProgress first saves the profile, then refreshes the text
 * and the bar. When the timeline is done, it also unlocks the next timeline if that one is a bonus
 * the profile allows.
 */
package com.dalnotro.mol.pages.timeline;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.NumberUtils;
import com.dalnotro.mol.xmlparser.TimeLine;

public class PercentProgressBar {
	private final TimeLine timeLine;
	private final View view;
	private final TextView progressTextView;
	private final View progressBarView;

	public PercentProgressBar(final TimeLine timeLine, final View view) {
		this.timeLine = timeLine;
		this.view = view;
		progressBarView = view.findViewById(R.id.meditation_img_weightage);
		progressBarView.setBackgroundResource(TimeLineColor.getColorByTimeLine(
				timeLine).getColorResource());
		progressTextView = (TextView) view
				.findViewById(R.id.meditation_txt_weightage);
	}

	public void updateProgress() {
		Profile.getInstance().saveToFile(view.getContext());
		progressTextView.setText(timeLine.buildProgressString());
		// The new width is set in a Runnable posted to the bar's queue, so it runs on the UI
		// thread after the current work has finished.
		progressBarView.post(new Runnable() {
			@Override
			public void run() {
				final RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
						countPadding(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				progressBarView.setLayoutParams(parms);
				progressBarView.postInvalidate();
			}
		});

		if (timeLine.isDone()) {
			final TimeLine nextTimeLine = Profile.getInstance()
					.getNextTimeLine(timeLine);
			if (nextTimeLine != null && nextTimeLine.isBonus() && Profile.getInstance().isBonusUnlocked(nextTimeLine)){
					nextTimeLine.unLock();
			}
		}
	}

	public View getView() {
		return view;
	}

	private int countPadding() {
		// Bar width in dp: 1.8 dp per percent of progress
		final int weight = (int) (1.8f * timeLine.getProgress());
		return NumberUtils.convertDiptoPix(view.getContext(), weight);
	}
}
