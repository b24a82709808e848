/*
 * MolAudio is an audio media item whose reported progress depends on the kind of timeline it
 * belongs to.
 */
package com.dalnotro.mol.xmlparser;

import com.dalnotro.mol.profile.Profile;

public class MolAudio extends Media {
	private static final long serialVersionUID = 1L;

	public MolAudio(String duration, String title, String url) {
		setDuration(duration);
		setTitle(title);
		setUrlAndFileName(url);
	}
	
	public MolAudio() {
		super();
	}
	
	@Override
	public boolean isAudio() {
		return true;
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
	
	/**
	 * Returns 0 until the item is done. After that a meditation timeline gets the profile's audio
	 * share, and any other timeline gets the full 100.
	 */
	@Override
	public int getProgress() {
		int progress = 0;
		if (isDone()) {
			if (timeLine.isMeditation()) {
				progress = Profile.AUDIO_DEFAULT_PERCENTAGE;
			} else
				progress = TimeLine.MAX_PROGRESS;
		}
		return progress;
	}
	
	@Override
	public String toString() {
		// Turns "%20" back into spaces so the logged url is readable.
		return "MolAudio [original url=" + url.replace("%20", " ") + "]";
	}
}
