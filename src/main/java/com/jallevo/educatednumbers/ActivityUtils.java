package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for the main activity: which screen a drawer item opens, and opening links.
 */
public class ActivityUtils {

    /**
     * The screen a drawer item opens: its position among nav_drawer_items (positions are screen
     * numbers), or -1 for a position outside the drawer.
     */
    public static int getScreenId(Context context, int menuIndex) {
        int items = context.getResources().getStringArray(R.array.nav_drawer_items).length;
        return menuIndex >= 0 && menuIndex < items ? menuIndex : -1;
    }

    /** Opens the address in a browser; the app's server addresses go to the configured server. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkClient.resolve(url))));
    }
}
