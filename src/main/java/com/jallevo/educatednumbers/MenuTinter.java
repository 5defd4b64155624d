package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Colours a menu in the app's accent colour.
 */
public class MenuTinter {

    /**
     * Shows the titles of the enabled items in the accent colour; disabled items keep the grey
     * title that marks them.
     */
    public static void tintMenu(Context context, Menu menu) {
        int color = AppUtils.getAccentColor(context);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isEnabled()) {
                SpannableString title = new SpannableString(item.getTitle());
                title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(title);
            }
        }
    }
}
