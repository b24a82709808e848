/*
 * Audio-only timeline page: the base class's hook creates a MolAudio1Player on the inflated view,
 * playback pauses when the fragment pauses, and the player is released when its view is destroyed,
 * before the base class refreshes the timeline list.
 */
package com.dalnotro.mol.pages.timeline;

import android.view.View;

import com.dalnotro.mol.pages.timeline.audio.MolAudio1Player;
import com.dalnotro.mol.xmlparser.TimeLine;

public class AudioOnlyMeditationFragment extends AbstractMeditationFragment {
    private MolAudio1Player audioPlayer;


    public AudioOnlyMeditationFragment() {
        super();
    }

    public AudioOnlyMeditationFragment(TimeLine timeLine, TimeLineFragment timeLineFragment) {
        super(timeLine, timeLineFragment);
    }

    @Override
    protected void initializationViews(View view) {
        audioPlayer = new MolAudio1Player(view, timeLine, this);
    }

    @Override
    public void onPause() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroyView();
    }
}
