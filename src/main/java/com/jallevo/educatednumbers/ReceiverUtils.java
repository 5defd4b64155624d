package com.jallevo.educatednumbers;

import android.content.Context;

import java.util.Locale;

/**
 * Sets the user's language while a push message is shown, and puts the previous one back.
 */
public class ReceiverUtils {

    private static Context context;
    private static Locale previous;

    /** Switches to the language the user chose in the settings, remembering the current one. */
    public static void setUpLocale(Context ctx) {
        context = ctx;
        previous = Locale.getDefault();
        PackageUtils.setLanguage(ctx, AppUtils.getPreferences(ctx).getString("usrChooseLanguage", ""));
    }

    /** Puts back the language that was in use before setUpLocale. */
    public static void resetLocale() {
        if (previous != null) {
            PackageUtils.applyLocale(context, previous);
            previous = null;
        }
    }
}
