/*
 * Lists every stored draw with its jokers and two counts: odd numbers against even ones, and small
 * numbers against big ones. Joker rows are indexed by draw id so each draw finds its own in one
 * lookup, and the database is closed before any row text is built.
 */
package com.jallevo.eujackpot;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.RowBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The draw archive, navigation item 3: each draw's numbers and jokers, newest first, with its
 * odd/even and small/big pattern (small: up to half of the numbers' range).
 */
public class PatternFragment extends ScreenFragment {

    public PatternFragment() {
        super(3, R.layout.screen_list, "drawArchiveScreenOn");
    }

    @Override
    void fill() {
        SQLiteDatabase db = openDatabase();
        ArrayList<RowBuilder.Row> draws = RowBuilder.readRows(db, RowBuilder.DRAWS);
        SparseArray<RowBuilder.Row> jokers = new SparseArray<>();
        for (RowBuilder.Row row : RowBuilder.readRows(db, RowBuilder.JOKERS)) {
            jokers.put(row.drawId, row);
        }
        AppUtils.closeDatabase(db);

        // Integer division sets the small/big border: with a range ending at 50, half is 25, so 25
        // counts as small and 26 as big; an end of 49 gives 24.
        int half = MainActivityFragment.dataState.drawConfig.numbersRangeEnd / 2;
        ArrayList<String> rows = new ArrayList<>();
        for (RowBuilder.Row draw : draws) {
            int odd = 0, small = 0;
            for (int n : draw.values) {
                odd += n % 2;
                small += n <= half ? 1 : 0;
            }
            // A draw with no joker row shows an empty joker field.
            RowBuilder.Row drawJokers = jokers.get(draw.drawId);
            rows.add(MessageFormat.format(getString(R.string.screensPatternRow), draw.toString(),
                    drawJokers == null ? "" : join(drawJokers.values), String.valueOf(odd),
                    String.valueOf(draw.values.length - odd), String.valueOf(small), String.valueOf(draw.values.length - small)));
        }
        show(null, rows);
    }
}
