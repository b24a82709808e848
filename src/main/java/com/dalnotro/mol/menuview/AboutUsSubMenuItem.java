/*
 * Holds the fixed entries of the "About us" submenu, each with a display title and an HTML page
 * bundled in the app's assets, which the drawer turns into a full asset URL when a child row is
 * tapped.
 */
package com.dalnotro.mol.menuview;

public enum AboutUsSubMenuItem {
    FIRST       (0, "JORDAN PIKE", "who-is-jordanpike.html"),
    SECOND      (1, "OUR MEANING AND PURPOSE", "our-meaning-and-purpose.html"),
    THIRD       (2, "ACKNOWLEDGEMENTS", "acknowledgements.html"),
    FOURTH      (3, "TERMS AND CONDITIONS", "terms-and-conditions.html");

    private int position;
    private String title;
    private String url;

    AboutUsSubMenuItem(int position, String title, String url) {
        this.position = position;
        this.title = title;
        this.url = url;
    }

    /**
     * Indexes by declaration order, not by the position field; this works because each position
     * equals the constant's ordinal. A position outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AboutUsSubMenuItem getMenuItemFromPosition(int position) {
        return AboutUsSubMenuItem.values()[position];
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
