/*
 * Parses encoded suggestion strings of the form type_value into parallel arrays of type, day
 * number, message and link, each sized to the number of strings and read by index.
 */
package com.dalnotro.mol.howareyoufeeling;

import android.util.Log;

import com.dalnotro.mol.utils.StringUtils;

public class SuggestedMeditations {
    private final int[] dayNumbers;
    private final String[] types;
    private final int size;
    private final String[] message;
    private final String [] links;

    public SuggestedMeditations(final String... meditations) {
        super();
        size = meditations.length;
        dayNumbers = new int[size];
        types = new String[size];
        message = new String[size];
        links = new String[size];


        for (int i = 0; i < meditations.length; i++) {
            // Only the first two underscore-separated parts are used, so every entry needs at
            // least one underscore. For example, "med_5" gives type med and day 5; "text..." types
            // store the text and a day parsed from it; link entries keep a parsed link and the
            // text, and their day stays 0.
            String[] split = meditations[i].split("_");
            types[i] = split[0];
            if(types[i].startsWith(SuggestedMeditationWrapper.TEXT_ID)) {
                message[i] = split[1];
                dayNumbers[i] = StringUtils.parseDayNumberFromText(split[1]);
            }else if(types[i].equals(SuggestedMeditationWrapper.LINK_ID)) {
                Log.d("racer", "raw link text: "+split[1]);
                links[i] = StringUtils.parseLinkFromText(split[1]);
                message[i] = split[1];
            }else {
                dayNumbers[i] = Integer.parseInt(split[1]);
            }
        }

    }

    public String getType(int index) {
        return types[index];
    }

    public int getDayNumber(int index) {
        return dayNumbers[index];
    }
    
    public String getMessage(int index) {
        return message[index];
    }

    public String getLink(int index) {
        return links[index];
    }

    public int size() {
        return size;
    }
}
