package com.jallevo.educatednumbers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home screen's cells: the number and joker cells and, under each, its stats cell (times
 * drawn) and extra stats cell (draws since last drawn). The layout holds the rows; the cells are
 * made here, one per state cell (gameSettings.numbersCount / jokersCount), or taken from a row
 * that already holds them.
 */
public class NumberViewHolder {
    public TextView[] numbers, numberStats, numberExtraStats, jokers, jokerStats, jokerExtraStats;

    public NumberViewHolder(AppSettings settings, Activity activity, View root) {
        int n = settings.gameSettings.numbersCount, j = settings.gameSettings.jokersCount;
        numbers = cells(activity, root, R.id.numbersRow, n, R.string.numberDefaultNull, false);
        numberStats = cells(activity, root, R.id.numberStatsRow, n, R.string.statsDefaultNull, true);
        numberExtraStats = cells(activity, root, R.id.numberExtraStatsRow, n, R.string.statsDefaultNull, true);
        jokers = cells(activity, root, R.id.jokersRow, j, R.string.jokerDefaultNull, false);
        jokerStats = cells(activity, root, R.id.jokerStatsRow, j, R.string.statsDefaultNull, true);
        jokerExtraStats = cells(activity, root, R.id.jokerExtraStatsRow, j, R.string.statsDefaultNull, true);
    }

    /** The row's cells; missing ones are added, stats cells tagged "stats". */
    private static TextView[] cells(Activity activity, View root, int rowId, int count, int nullText, boolean stats) {
        LinearLayout row = (LinearLayout) root.findViewById(rowId);
        TextView[] cells = new TextView[count];
        for (int i = 0; i < count; i++) {
            if (i < row.getChildCount()) {
                cells[i] = (TextView) row.getChildAt(i);
                continue;
            }
            TextView cell = new TextView(activity);
            cell.setId(View.generateViewId());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(4, 8, 4, 8);
            cell.setTextSize(stats ? 12 : 22);
            cell.setText(nullText);
            if (stats)
                cell.setTag("stats");
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            cells[i] = cell;
        }
        return cells;
    }
}
