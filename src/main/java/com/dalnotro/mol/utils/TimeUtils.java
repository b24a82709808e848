/*
 * Splits millisecond durations into clock parts and formats minute counts as text.
 */
package com.dalnotro.mol.utils;

import java.util.Locale;

/**
 * This utility class provides methods for transforming time variables
 */
public class TimeUtils {

    private TimeUtils() {

    }

    public static int toSecondsFromMillis(long millis) {
        // The cast applies before the modulo, so for example 125000 ms gives 125 % 60 = 5.
        return (int) (millis / 1000) % 60;
    }

    public static int toMinutesFromMillis(long millis) {
        return (int) ((millis / (1000 * 60)) % 60);
    }

    public static int toHourFromMillis(long millis) {
        return (int) (millis / 1000 / 60 / 60);
    }

    public static String buildMinSecFromMillis(int duration) {

        /* Converting milliseconds to minutes and seconds */
        int minutes = toMinutesFromMillis(duration);
        // Minutes wrap at 60 because hours are dropped, so 3725000 ms formats as "2:05", not
        // "62:05".
        int seconds = toSecondsFromMillis(duration);

        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    public static String buildHourMinFromMin(int mins) {
        /* Converting minutes to hours */
        int hours = mins / 60;
        // For example, 135 minutes gives " 2H : 15M", with a leading space.
        mins = mins % 60;
        return String.format(Locale.getDefault(), " %dH : %02dM", hours, mins);
    }

    public static String buildNiceMinFromMin(int mins) {
        // Shows the minute count in a minutes:seconds layout, so 7 becomes "07:00".
        return String.format(Locale.getDefault(), "%02d:00", mins);
    }
}
