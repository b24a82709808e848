package com.dalnotro.mol.xmlparser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One journal question of a time line and the user's answer (remarks). Question and remarks start
 * empty, so a journal parsed without them reads as unanswered.
 */
public class Journal implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String ENCODING = "UTF-8";

    private int id;
    private int timeLineId;
    private String type;
    private String question = "";
    private String remarks = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimeLineId() {
        return timeLineId;
    }

    public void setTimelineId(int timeLineId) {
        this.timeLineId = timeLineId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The remarks encoded for a query string, e.g. "I am grateful & calm" gives
     * "I+am+grateful+%26+calm".
     */
    public String getRemarksAsValidURL() {
        try {
            return URLEncoder.encode(remarks, ENCODING);
        } catch (UnsupportedEncodingException e) {
            return remarks;
        }
    }
}
