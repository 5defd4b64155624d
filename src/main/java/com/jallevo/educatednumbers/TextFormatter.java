package com.jallevo.educatednumbers;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds texts with a coloured part, as the notifications' titles show them.
 */
public class TextFormatter {

    /**
     * The three parts joined, the middle one in the given colour, e.g. the app's name, " Info "
     * in yellow and its version.
     */
    public static SpannableString buildColoredText(String start, String colored, String end, int color) {
        SpannableString text = new SpannableString(start + colored + end);
        text.setSpan(new ForegroundColorSpan(color), start.length(), start.length() + colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
