package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Colours check boxes and drawables in a screen's colours.
 */
public class CheckBoxStyler {

    /** Tints the check box's button in the colour and returns the check box. */
    public static CheckBox style(Context context, CheckBox checkBox, int color) {
        checkBox.setButtonTintList(ColorStateList.valueOf(color));
        return checkBox;
    }

    /**
     * A tinted copy of the drawable; the copy is mutated, so other users of the same resource
     * keep their colour.
     */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
