package com.jallevo.eujackpot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;

/**
 * Sets up the home screen for the user's level and hands the generation its preferences.
 */
public class ScreenSetupHelper {

    /**
     * Shows the plus-version views (the settings' generateViewIds) with the given visibility
     * when extended statistics are available, and hides them otherwise; the couples and triplets
     * statistics also need the setting calcNumbersStatsCombinationsStats.
     */
    public static void applySettings(AppSettings settings, AppSettings.DisplayData displayOptions, View rootView, int visibility) {
        for (int id : settings.displaySettings.generateViewIds) {
            View view = rootView.findViewById(id);
            if (view != null)
                view.setVisibility(displayOptions.plusVersion ? visibility : View.GONE);
        }
        // The couples and triplets statistics show only when the settings ask to compute them.
        if (!AppUtils.getPreferences(rootView.getContext()).getBoolean("calcNumbersStatsCombinationsStats", false)) {
            for (int id : new int[]{R.id.statsCouplesAllContainer, R.id.statsCouplesMultiplesContainer, R.id.statsTripletsAllContainer, R.id.statsTripletsMultiplesContainer}) {
                rootView.findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The user's generation preferences (sound after generation, publishing, column count...),
     * which the generate task reads by their keys.
     */
    public static SharedPreferences loadSettings(Activity activity) {
        return AppUtils.getPreferences(activity);
    }
}
