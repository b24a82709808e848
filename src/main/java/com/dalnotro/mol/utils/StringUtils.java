/*
 * Text helpers for titles: title-casing words with a few fixed exceptions, and pulling a day
 * number or a www link out of free text.
 */
package com.dalnotro.mol.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private final static String SEPARATOR = " ";

    private StringUtils() {
    }

    public static String toProperCase(String string) {
        // Casing uses the English locale. An empty string makes substring throw, and a null makes
        // the call throw; in both cases the input is returned unchanged.
        try {
            Locale en = Locale.ENGLISH;
            string = string.substring(0, 1).toUpperCase(en) +
                string.substring(1).toLowerCase(en);
        } catch (Exception e) {
            // Nothing to do
        }
        return string;
    }

    public static String toMolUpperCase(String text) {
        String word;
        // Splitting on single spaces turns runs of spaces into empty words, which are appended
        // back. The result always ends with one trailing space.
        String[] split = text.trim().toLowerCase(Locale.ENGLISH).split(SEPARATOR);
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < split.length; i++) {
            word = split[i];
            // The first word is always capitalized and the others only when isValidWord accepts
            // them. For example, "the art of be" becomes "The Art of Be ".
            if (i == 0 || isValidWord(word)) {
                word = toProperCase(word);
            }
            // These overrides run after casing. Without them, "abcd" would become "Abcd", and
            // "(day" would stay lowercase because its first character is the parenthesis.
            if (word.equalsIgnoreCase("abcd")) {
                word = "ABCD";
            } else if (word.equalsIgnoreCase("(day")) {
                word = "(Day";
            }
            builder.append(word).append(" ");
        }
        return builder.toString();
    }

    private static boolean isValidWord(String word) {
        return word.equals("be") || (2 < word.length() &&
            !word.equals("and") &&
            !word.equals("for") &&
            !word.equals("min") &&
            !word.equals("with") &&
            !word.equals("that") &&
            !word.startsWith("www"));
    }

    /**
     * Day number exemple: Day 1, Day 2, ... , Day 28
     */
    public static int parseDayNumberFromText(String text) {
        int ret = -1;
        // The text is lowercased first, so "Day 12" gives 12. "Day 123" also gives 12, because at
        // most two digits are taken. No match gives -1.
        Pattern pattern = Pattern.compile("days? \\d{1,2}");
        Matcher matcher = pattern.matcher(text.toLowerCase(Locale.US));
        if (matcher.find()) {
            ret = Integer.parseInt(matcher.group().split(" ")[1]);
        }
        return ret;
    }

    /**
     * Link exemple: www.example.com
     */
    public static String parseLinkFromText(String text) {
        String link = null;
        Pattern pattern = Pattern.compile("www.*");
        Matcher matcher = pattern.matcher(text.toLowerCase(Locale.US));
        if (matcher.find()) {
            link = matcher.group();
        }

        return link;
    }
}
