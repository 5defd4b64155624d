package com.jallevo.educatednumbers;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * View helpers the screens share: locking touch while work runs, message dialogs, the warning
 * blink and the soft keyboard.
 */
public class ViewUtils {

    /**
     * Lets the activity's window take touches again, or stops it taking them while work runs.
     */
    public static void setInteractionEnabled(Context context, boolean enabled) {
        if (context instanceof Activity) {
            if (enabled) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Shows a dialog with a title, a message, an icon (none when 0) and one button that closes it.
     */
    public static void showMessageDialog(Context context, String title, String message, int iconRes, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.show();
    }

    /** True when one of the views carries the id. */
    public static boolean containsId(View[] views, int id) {
        for (View view : views) {
            if (view != null && view.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** A short blink of the view, three times; the caller starts it. */
    public static ObjectAnimator createWarningAnimation(TextView view) {
        ObjectAnimator blink = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.1f, 1f);
        blink.setDuration(300);
        blink.setRepeatCount(2);
        return blink;
    }

    /** Hides the soft keyboard that the view opened. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
