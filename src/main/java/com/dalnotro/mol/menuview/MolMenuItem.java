/*
 * Holds one drawer group: its title, a mutable list of child titles, and a collapsed flag that the
 * list view's expand and collapse listeners keep up to date.
 */
package com.dalnotro.mol.menuview;

import java.util.ArrayList;
import java.util.List;

public class MolMenuItem {
    private final String title;
    private final List<String> children;
    private boolean collapsed;

    public MolMenuItem(String title) {
        this.title = title;
        this.children = new ArrayList<String>();
        collapsed = false;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Returns the live list, which MainMenuItem fills directly when it builds the menu.
     */
    public List<String> getChildren() {
        return children;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public String getChild(int position) {
        return children.get(position);
    }
}
