/*
 * Ties the first audio player to the player1 views. Passing ONE_AUDION_PLAYER makes the base class
 * play getMolAudio1, and only this player shows the permission dialog and leaves the screen when a
 * downloaded file fails to load.
 */
package com.dalnotro.mol.pages.timeline.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.xmlparser.TimeLine;

public class MolAudio1Player extends MolAudioPlayer {

	public MolAudio1Player(View rootView, TimeLine timeLine, AbstractMeditationFragment abstractMeditationFragment) {
		super(ONE_AUDION_PLAYER, rootView, timeLine, abstractMeditationFragment);
	}

	/**
	 * The base constructor calls this before initView, so these fields must be set here; a missing
	 * id leaves a field null, and initView then skips that listener.
	 */
	protected void setupViews(View rootView) {
		durationTextView = (TextView) rootView.findViewById(R.id.meditation_txt_player1duration);
		timerTextView = (TextView) rootView.findViewById(R.id.meditation_txt_player1currentduration);
		buttonPlayPause = (ImageView) rootView.findViewById(R.id.meditation_img_player1play);
		buttonMute = (ImageView) rootView.findViewById(R.id.meditation_img_player1mute);
		seekBarProgress = (SeekBar) rootView.findViewById(R.id.meditation_seekbar_player1);
	}
	
}
