/*
 * Builds the limits screen's rows by pairing each format of the screensLimitsRows string array
 * with the settings value at the same index: the level, the number, joker, column and stored-draw
 * limits, then three yes/no feature switches.
 */
package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.AppSettings;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Limits, navigation item 15: the current level's limits and features.
 */
public class LimitsFragment extends ScreenFragment {

    public LimitsFragment() {
        super(15, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        AppSettings settings = MainActivityFragment.dataState;
        String yes = getString(R.string.screensYes), no = getString(R.string.screensNo);
        // Order matters here: the i-th value fills the {0} of the i-th format, so a new row needs
        // its value inserted at the matching position.
        Object[] values = {settings.screenInfo.level, settings.limits.numbersLimit, settings.limits.jokersLimit,
                settings.limits.columnsLimit, settings.gameSettings.maxStoredDraws,
                settings.screenInfo.plusVersion ? yes : no, settings.screenInfo.filtersEnabled ? yes : no,
                settings.screenInfo.showBanner ? yes : no};
        String[] formats = getResources().getStringArray(R.array.screensLimitsRows);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < formats.length; i++) {
            // Passing text rather than a number keeps MessageFormat from applying locale grouping,
            // so 1000 shows as 1000 and not 1,000.
            rows.add(MessageFormat.format(formats[i], String.valueOf(values[i])));
        }
        show(null, rows);
    }
}
