package com.jallevo.eujackpot;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.RowBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Number statistics, navigation item 1: each main number's and joker's times drawn and the draws
 * since it was last drawn. Arguments (openFragment) "numbers" and "jokers" (int[]) limit the
 * list to the values they name.
 */
public class StatsFragment extends ScreenFragment {

    public StatsFragment() {
        super(1, R.layout.screen_list, "numbersStatsScreenOn");
    }

    @Override
    void fill() {
        AppSettings.DrawConfig range = MainActivityFragment.dataState.drawConfig;
        SQLiteDatabase db = openDatabase();
        List<RowBuilder.Row> draws = RowBuilder.readRows(db, RowBuilder.DRAWS);
        List<RowBuilder.Row> jokers = RowBuilder.readRows(db, RowBuilder.JOKERS);
        AppUtils.closeDatabase(db);

        ArrayList<String> rows = new ArrayList<>();
        addRows(rows, draws, range.numbersRangeStart, range.numbersRangeEnd, "numbers", R.string.screensStatsNumber);
        addRows(rows, jokers, range.jokersRangeStart, range.jokersRangeEnd, "jokers", R.string.screensStatsJoker);
        show(null, rows);
    }

    /**
     * Adds a row for each value from..to (only the values the arguments name under the key, when
     * they name any), counting in the draws given newest first.
     */
    private void addRows(List<String> rows, List<RowBuilder.Row> draws, int from, int to, String key, int formatId) {
        Bundle args = getArguments();
        boolean limited = args != null && (args.containsKey("numbers") || args.containsKey("jokers"));
        int[] named = limited ? args.getIntArray(key) : null;
        int[] counts = RowBuilder.countDrawn(draws, to);
        for (int value = from; value <= to; value++) {
            if (limited && (named == null || !contains(named, value))) {
                continue;
            }
            int since = -1;
            for (int i = 0; i < draws.size() && since < 0; i++) {
                if (draws.get(i).contains(value)) {
                    since = i;
                }
            }
            rows.add(MessageFormat.format(getString(formatId), String.valueOf(value), String.valueOf(counts[value]),
                    since < 0 ? getString(R.string.wordNEVER) : String.valueOf(since)));
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
