/*
 * MediaAsset holds one media entry's identity, type and viewing state, built from text values.
 * Numeric text is parsed on the way in, and type text is compared case-insensitively when asked
 * whether the entry is video or audio.
 */
package com.dalnotro.mol.xmlparser;

import java.util.Locale;

public class MediaAsset {

	private int id;
	private int timeLineId;
	private boolean viewed;
	private int duration;
	private String type;
	private String dateViewed;
	
	
	public MediaAsset() {
	}
	
	/**
	 * A non-numeric id makes Integer.parseInt throw, while a bad timeLineId falls back to -1.
	 * Viewed starts as true.
	 */
	public MediaAsset(String id, String timeLineId, String type) {
		super();
		this.id = Integer.parseInt(id);
		this.type = type;
		setTimeLineId(timeLineId);
		this.viewed = true;
	}

	public int getTimeLineId() {
		return timeLineId;
	}

	public boolean isViewed() {
		return viewed;
	}

	/**
	 * type must be set first. The no-arg constructor leaves it null, and calling toLowerCase on
	 * null throws.
	 */
	public boolean isVideo() {
		return type.toLowerCase(Locale.getDefault()).equals("video");
	}

	public boolean isAudio() {
		return type.toLowerCase(Locale.getDefault()).equals("audio");
	}
	
	/**
	 * Any parse failure, including null or non-numeric text, stores -1 instead of throwing.
	 */
	public void setTimeLineId(String timeLineId) {
		try {
			this.timeLineId = Integer.parseInt(timeLineId);
		} catch (Exception e) {
			this.timeLineId = -1;
		}
	}
	
	public void setViewed(String viewed) {
		try {
			// "true" or "1" sets the flag and any other value clears it; null leaves it unchanged.
			this.viewed = viewed.toLowerCase(Locale.getDefault()).equals("true") || viewed.toLowerCase(Locale.getDefault()).equals("1");
		} catch (Exception e) {
		}
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDateViewed() {
		return dateViewed;
	}

	public void setDateViewed(String dateViewed) {
		this.dateViewed = dateViewed;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "MediaAsset [timeLineId=" + timeLineId + ", viewed=" + viewed
				+ ", type=" + type + "]";
	}
	
}
