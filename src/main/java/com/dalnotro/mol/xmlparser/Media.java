package com.dalnotro.mol.xmlparser;

import android.net.Uri;
import android.webkit.URLUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A video or audio of a time line. The duration arrives as a string of minutes and is kept as an
 * int; the file name is the url's last part, where a download of it is stored.
 */
public abstract class Media implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String DAY_FORMAT = "yyyyMMdd";

    protected TimeLine timeLine;
    protected String url;
    protected String imageUrl;
    private int id;
    private String title;
    private String fileName;
    private int duration;
    private boolean done;
    private String lastPlayedDay;

    public abstract int getProgress();

    public abstract boolean isAudio();

    public abstract boolean isVideo();

    public void setTimeLine(TimeLine timeLine) {
        this.timeLine = timeLine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets the url and takes its last part, decoded, as the file name: ".../Day%201.mp3" gives
     * "Day 1.mp3".
     */
    public void setUrlAndFileName(String url) {
        this.url = url;
        this.fileName = Uri.decode(url.substring(url.lastIndexOf('/') + 1));
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isValidUrl() {
        return URLUtil.isValidUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A value that is not a whole number of minutes gives 0.
     */
    public void setDuration(String duration) {
        try {
            this.duration = Integer.parseInt(duration.trim());
        } catch (Exception e) {
            this.duration = 0;
        }
    }

    public boolean isDone() {
        return done;
    }

    public void changeDone() {
        this.done = true;
    }

    /**
     * True unless updateLastPlayed ran today, so a meditation's minutes count once a day.
     */
    public boolean isNewMeditationToday() {
        return !today().equals(lastPlayedDay);
    }

    public void updateLastPlayed() {
        lastPlayedDay = today();
    }

    private static String today() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
    }
}
