/*
 * Extends the video meditation page with two audio players linked to each other, a journal section
 * tied to the inherited percent bar, and a button that shares the timeline's comments through
 * MolFacebook. All of these are built in initializationViews on the fragment's root view. The
 * players are paused in onPause and released in onDestroyView. Each of those steps checks for
 * null, because the fields stay null until initializationViews has run.
 */
package com.dalnotro.mol.pages.timeline;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.facebook.MolFacebook;
import com.dalnotro.mol.pages.journals.JournalPage;
import com.dalnotro.mol.pages.timeline.audio.MolAudio1Player;
import com.dalnotro.mol.pages.timeline.audio.MolAudio2Player;
import com.dalnotro.mol.xmlparser.TimeLine;

public class DayMeditationFragment extends VideoMeditationFragment {
	private MolAudio1Player audioPlayer1;
	private MolAudio2Player audioPlayer2;
	private JournalPage journalPage;

	public DayMeditationFragment() {
		super();
	}

	public DayMeditationFragment(final TimeLine timeLine, final TimeLineFragment timeLineFragment) {
		super(timeLine, timeLineFragment);
	}

	@Override
	protected void initializationViews(final View rootView) {
		super.initializationViews(rootView);
		audioPlayer1 = new MolAudio1Player(rootView, timeLine, this);
		audioPlayer2 = new MolAudio2Player(rootView, timeLine, this);
		// Each player is handed the other only after both exist, because the second one cannot be
		// passed into the first one's constructor.
		audioPlayer1.setOtherAudioPlayer(audioPlayer2);
		audioPlayer2.setOtherAudioPlayer(audioPlayer1);

		journalPage = new JournalPage(timeLine, rootView);
		// The journals share the percent progress bar that the inherited page set up, so both
		// sections report progress on the same bar.
		journalPage.setPercentProgressBar(percentProgressBarView);
		journalPage.generateJournals(getActivity());
		initShareComment(rootView);
	}

	private void initShareComment(final View rootView) {
		final ImageView shareCommentsImageView = (ImageView) rootView
				.findViewById(R.id.meditation_img_facebookwall);
		// A new MolFacebook is built on every tap with the current activity, so the share uses
		// whichever activity hosts the fragment at that moment.
		shareCommentsImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				new MolFacebook(getActivity())
				.shareComments(timeLine);
			}
		});
	}

	@Override
	public void onPause() {
		if (audioPlayer1 != null) {
			audioPlayer1.pause();
		}
		if (audioPlayer2 != null) {
			audioPlayer2.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The players are released before super tears down the view they were built on. A new view
		// makes new ones.
		if (audioPlayer1 != null) {
			audioPlayer1.release();
		}
		if (audioPlayer2 != null) {
			audioPlayer2.release();
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Keeps the saved state bundle non-empty
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
