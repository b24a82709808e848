/*
 * Holds the fixed entries of the "How does experiment work" submenu, each with a display title and
 * a bundled asset page. The drawer list looks entries up by child position and either loads the
 * page or, for the share entry, shows a dialog instead.
 */
package com.dalnotro.mol.menuview;

public enum ExperimentalWorkSubMenuItem {

    FIRST       (0, "HOW TO TAKE THE EXPERIMENT", "how-to-take-the-experiment.html"),
    SECOND      (1, "HOW TO MEDITATE", "how-to-meditate.html"),
    THIRD       (2, "COURSES IN YOUR AREA", "courses-in-your-area.html"),
    /**
     * The page name is empty, so getUrl gives just the asset prefix; the drawer's child click
     * handler catches this position and opens the share dialog before any URL is loaded.
     */
    FOURTH      (3, "SHARE THE EXPERIMENT", ""),
    FIFTH       (4, "SUPPORT THE MEANING OF LIFE", "support-our-foundation.html"),
    SIXTH       (5, "PLEASE GIVE US FEEDBACK", "please-give-us-feedback.html");
    
    private int position;
    private String title;
    private String url;

    ExperimentalWorkSubMenuItem(int position, String title, String url) {
        this.position = position;
        this.title = title;
        this.url = url;
    }

    /**
     * Relies on each position matching the constant's ordinal (0..5); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ExperimentalWorkSubMenuItem getMenuItemFromPosition(int position) {
        return ExperimentalWorkSubMenuItem.values()[position];
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return "file:///android_asset/" + url;
    }
}
