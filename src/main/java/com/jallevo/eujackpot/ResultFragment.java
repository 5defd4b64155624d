/*
 * Checks each user column against the stored draw that has the same draw id. Draws and jokers are
 * read into draw-id maps and the database is closed first. readArchive then supplies the columns
 * as text, parse turns that text into numbers for matches, and the two match counts pick a prize
 * label from the level's rankings.
 */
package com.jallevo.eujackpot;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.RankInfo;
import com.jallevo.educatednumbers.RowBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Results, navigation item 14: each stored column checked against the stored draw of its draw
 * id: its main and joker matches and the prize tier they win; a column whose draw is not stored
 * yet says so.
 */
public class ResultFragment extends ScreenFragment {

    public ResultFragment() {
        super(14, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        SQLiteDatabase db = openDatabase();
        SparseArray<RowBuilder.Row> draws = byDrawId(RowBuilder.readRows(db, RowBuilder.DRAWS));
        SparseArray<RowBuilder.Row> jokers = byDrawId(RowBuilder.readRows(db, RowBuilder.JOKERS));
        AppUtils.closeDatabase(db);

        ArrayList<String> rows = new ArrayList<>();
        for (String[] column : readArchive()) {
            int[] numbers = parse(column[1]), columnJokers = parse(column[2]);
            String line = MessageFormat.format(getString(R.string.screensColumnRow), column[0], join(numbers), join(columnJokers));
            // column[0] is the draw id text from the archive; a column whose draw is not stored
            // yet gets the not-drawn note and no match counts.
            RowBuilder.Row draw = draws.get(Integer.parseInt(column[0]));
            if (draw == null) {
                rows.add(line + " " + getString(R.string.screensResultNotDrawn));
                continue;
            }
            int mainMatches = matches(draw, numbers);
            int bonusMatches = matches(jokers.get(draw.drawId), columnJokers);
            String tier = getString(R.string.screensResultNoPrize);
            // Every ranking is tested, and the last one whose two counts both equal the column's
            // wins; with none equal, the no-prize text stays. For example, 3 main and 1 joker
            // match takes the ranking stored with 3 and 1.
            for (RankInfo rank : MainActivityFragment.dataState.limits.rankings) {
                if (rank.mainMatches == mainMatches && rank.bonusMatches == bonusMatches) {
                    tier = rank.label;
                }
            }
            rows.add(line + " " + MessageFormat.format(getString(R.string.screensResultMatches),
                    String.valueOf(mainMatches), String.valueOf(bonusMatches), tier));
        }
        show(null, rows);
    }

    private static SparseArray<RowBuilder.Row> byDrawId(ArrayList<RowBuilder.Row> rows) {
        SparseArray<RowBuilder.Row> map = new SparseArray<>();
        for (RowBuilder.Row row : rows) {
            // A later row with the same draw id replaces the earlier one.
            map.put(row.drawId, row);
        }
        return map;
    }

    /** How many of the values the drawn row holds (none without a row). */
    private static int matches(RowBuilder.Row drawn, int[] values) {
        int count = 0;
        for (int value : values) {
            // A missing drawn row counts nothing, so a draw without jokers gives 0 joker matches;
            // a value repeated in the column counts once per repetition.
            count += drawn != null && drawn.contains(value) ? 1 : 0;
        }
        return count;
    }
}
