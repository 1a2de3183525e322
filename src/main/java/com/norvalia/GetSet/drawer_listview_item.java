/*
 * Pairs a drawer entry's title text with an int icon value; until their setters run, both hold
 * Java's defaults, null and 0.
 */
package com.norvalia.GetSet;

/** One entry of the side drawer. */
public class drawer_listview_item {
    private String drawerMenuTitle;
    private int drawerMenuIcon;

    public String getDrawerMenuTitle() {
        return drawerMenuTitle;
    }

    public void setDrawerMenuTitle(String drawerMenuTitle) {
        this.drawerMenuTitle = drawerMenuTitle;
    }

    public int getDrawerMenuIcon() {
        return drawerMenuIcon;
    }

    public void setDrawerMenuIcon(int drawerMenuIcon) {
        this.drawerMenuIcon = drawerMenuIcon;
    }
}
