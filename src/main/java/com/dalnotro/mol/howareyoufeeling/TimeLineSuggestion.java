/*
 * Pairs a possibly null timeline with the suggestion type string, one per row of the suggestion
 * list, so the type can choose the row icon and the link handling.
 */
package com.dalnotro.mol.howareyoufeeling;

import com.dalnotro.mol.xmlparser.TimeLine;

import java.io.Serializable;

public class TimeLineSuggestion implements Serializable{
    private static final long serialVersionUID = -5525747216830293963L;
    /**
     * Null for link suggestions and whenever no timeline was resolved.
     */
    private TimeLine timeLine;
    private String suggestionType;

    public TimeLineSuggestion(final TimeLine timeLine, final String suggestionType) {
        super();
        this.timeLine = timeLine;
        this.suggestionType = suggestionType;
    }

    public TimeLine getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(TimeLine timeLine) {
        this.timeLine = timeLine;
    }

    public String getSuggestionType() {
        return suggestionType;
    }


    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
    }

    

}
