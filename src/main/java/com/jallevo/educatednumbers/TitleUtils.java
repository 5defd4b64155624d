package com.jallevo.educatednumbers;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the toolbar's two-coloured title.
 */
public class TitleUtils {

    /**
     * The title and its suffix, separated by a space, each in its own colour.
     */
    public static SpannableString buildColoredTitle(String title, String suffix, int titleColor, int suffixColor) {
        SpannableString text = new SpannableString(title + " " + suffix);
        text.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(suffixColor), title.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
