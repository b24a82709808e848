/*
 * Ties the second audio player to the player2 views. Passing TWO_AUDION_PLAYER makes the base
 * class play getMolAudio2, and a downloaded file that fails to load brings no dialog and no exit
 * for this player.
 */
package com.dalnotro.mol.pages.timeline.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.xmlparser.TimeLine;

public class MolAudio2Player extends MolAudioPlayer {

	public MolAudio2Player(View rootView, TimeLine timeLine, AbstractMeditationFragment abstractMeditationFragment) {
		super(TWO_AUDION_PLAYER, rootView, timeLine, abstractMeditationFragment);
	}

	/**
	 * The base constructor calls this before initView, so these fields must be set here; a missing
	 * id leaves a field null, and initView then skips that listener.
	 */
	protected void setupViews(View rootView) {
		durationTextView = (TextView) rootView.findViewById(R.id.meditation_txt_player2duration);
		timerTextView = (TextView) rootView.findViewById(R.id.meditation_txt_player2currentduration);
		buttonPlayPause = (ImageView) rootView.findViewById(R.id.meditation_img_player2play);
		buttonMute = (ImageView) rootView.findViewById(R.id.meditation_img_player2mute);
		seekBarProgress = (SeekBar) rootView.findViewById(R.id.meditation_seekbar_player2);
	}
	
}
