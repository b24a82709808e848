/*
 * MolVideo is the video media item of a timeline; its title, duration and progress are all derived
 * from that timeline.
 */
package com.dalnotro.mol.xmlparser;

import com.dalnotro.mol.profile.Profile;

public class MolVideo extends Media {
	private static final long serialVersionUID = 1L;
	private static final String YOUTUBE_PREFIX = "http://youtu.be/";
	private static final String VIDEO_THUMB_URL = "http://thumbs.example/videothumbs/";
	
	public String buildThumbImage() {
		return VIDEO_THUMB_URL + imageUrl;
	}
	
	/**
	 * When isAudioOnTop() is true the video gets "1. " and buildAudioTitle gives the audio "2. ".
	 * Otherwise the order is reversed, and non-meditation titles have no prefix.
	 */
	public String buildTitle(TimeLine tLine) {
		String prefix = "";
		if (tLine.isMeditation()) {
			prefix = tLine.isAudioOnTop() ? "1. " : "2. "; 
		}
		return prefix + getTitle();
	}
	
	/**
	 * A url without the prefix comes back unchanged.
	 */
	public String getYouTubeId() {
		return url.replace(YOUTUBE_PREFIX, "");
	}
	
	public String getYouTubeUrl() {
		return url;
	}

	
	@Override
	public boolean isAudio() {
		return false;
	}
	
	@Override
	public boolean isVideo() {
		return true;
	}
	
	/**
	 * Video length is the estimated time minus the first audio's duration. For example, an
	 * estimate of 25 with an audio of 10 gives 15, and with no audio the whole 25.
	 */
	@Override
	public int getDuration() {
		
		int audioDuration = timeLine.getMolAudio1() != null ? timeLine.getMolAudio1().getDuration() : 0;
		return timeLine.getEstimatedTimeInMinutes() - audioDuration;
	}
	
	@Override
	public int getProgress() {
		int progress = 0;
		if (isDone()) {
			if (timeLine.isMeditation())
				progress = Profile.VIDEO_DEFAULT_PERCENTAGE;
			else
				progress = TimeLine.MAX_PROGRESS;
		}
		
		return progress;
	}
}
