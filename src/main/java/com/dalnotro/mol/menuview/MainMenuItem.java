/*
 * Defines the top-level drawer groups and builds the group/child title model that the expandable
 * drawer list shows. Only the two groups flagged expandable get children, which come from the two
 * submenu enums in declaration order. The LOGIN group's title is mutable enum state shared across
 * the whole process, and it doubles as the login flag.
 */
package com.dalnotro.mol.menuview;

import android.util.SparseArray;

public enum MainMenuItem {
    TIMELINE                    (0, false, "TIMELINE"),
    GRATITUDE_JOURNAL           (1, false, "GRATITUDE JOURNAL"),
    MEDITATION_GOAL             (2, false, "MEDITATION GOAL"),
    HOW_DOES_EXPERIMENT_WORKS   (3, true, "HOW DOES EXPERIMENT WORKS"),
    ABOUT_US                    (4, true, "ABOUT US"),
    /**
     * Starts with the logged-in title, so isLoggedIn() reports true until setLogin() is called.
     */
    LOGIN                       (5, false, "LOGGED IN");

    private static final String LOGGEDIN_TITLE = "LOGGED IN";
    private static final String LOGIN_TITLE = "LOGIN";

    private int position;
    private boolean expandable;
    private String title;

    MainMenuItem(int position, boolean expandable, String title) {
        this.position = position;
        this.expandable = expandable;
        this.title = title;
    }

    public static MainMenuItem getMenuItemFromPosition(int position) {
        return MainMenuItem.values()[position];
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads LOGIN's title whatever constant it is called on, so every constant gives the same
     * answer.
     */
    public boolean isLoggedIn() {
        return !LOGIN.getTitle().equals(LOGIN_TITLE);
    }

    public void setLogin() {
        LOGIN.setTitle(LOGIN_TITLE);
    }

    public void setLoggedIn() {
        LOGIN.setTitle(LOGGEDIN_TITLE);
    }

    /**
     * Titles are read at call time, so a setLogin() or setLoggedIn() call must come first for the
     * LOGIN label to match. Example: HOW_DOES_EXPERIMENT_WORKS gets six children and ABOUT_US
     * four; the other groups stay empty.
     */
    public static SparseArray<MolMenuItem> createMenuItemTitles() {
        SparseArray<MolMenuItem> groups = new SparseArray<MolMenuItem>();

        for (MainMenuItem menuItem : MainMenuItem.values()) {
            MolMenuItem group = new MolMenuItem(menuItem.getTitle());
            // Keys the sparse array by position, which the list view later uses as the group index
            // in its click and expand callbacks.
            groups.append(menuItem.getPosition(), group);
            if (menuItem.isExpandable()) {
                if (menuItem.equals(HOW_DOES_EXPERIMENT_WORKS)) {
                    for (ExperimentalWorkSubMenuItem workSubMenuItem : ExperimentalWorkSubMenuItem.values()) {
                        group.getChildren().add(workSubMenuItem.getTitle());
                    }
                } else if (menuItem.equals(ABOUT_US)) {
                    for (AboutUsSubMenuItem aboutUsSubMenuItem : AboutUsSubMenuItem.values()) {
                        group.getChildren().add(aboutUsSubMenuItem.getTitle());
                    }
                }
            }
        }

        return groups;
    }
    
}
