package com.jallevo.educatednumbers;

/** The shared numbers list's menus: its sort order, and what to open for a draw. */
public final class MenuResources {
    public static final int filterMenu = R.menu.filter_menu;
    public static final int drawMenu = R.menu.draw_menu;
}
