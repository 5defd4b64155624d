package com.jallevo.educatednumbers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

/**
 * Titles the home screen's number and joker rows with the cells shown and the game's ranges.
 */
public class ScreenViewBinder {

    public ScreenViewBinder(Activity activity, View root, boolean plusVersion, int maxNumbers, AppSettings settings) {
        setTitles(activity, root, settings, maxNumbers, settings.limits.maxJokers);
    }

    /** "5 numbers from 1-50", "2 jokers from 1-12". */
    static void setTitles(Activity activity, View root, AppSettings settings, int numbers, int jokers) {
        AppSettings.DrawConfig c = settings.drawConfig;
        ((TextView) root.findViewById(R.id.numbersTitle)).setText(MessageFormat.format(activity.getString(R.string.gen_numbers_title), numbers, c.numbersRangeStart, c.numbersRangeEnd));
        ((TextView) root.findViewById(R.id.jokersTitle)).setText(MessageFormat.format(activity.getString(R.string.gen_jokers_title), jokers, c.jokersRangeStart, c.jokersRangeEnd));
    }
}
