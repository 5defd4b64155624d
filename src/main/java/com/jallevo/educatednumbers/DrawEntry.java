package com.jallevo.educatednumbers;

/**
 * One entry of the navigation drawer: its title (may hold HTML), its icon and a counter shown
 * beside it (-1 for none).
 */
public class DrawEntry {
    public String title;
    public int icon;
    public int counter = -1;

    public DrawEntry(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
