package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens the dialog of the numbers and jokers by how often they were drawn, most drawn first;
 * the ones the user picks go into the free cells as enabled values.
 */
public class ValueStatsOpener {

    /**
     * @param state     the screen's number state, which the picks go into
     * @param database  an open database, or null to open the app's
     * @param onDismiss told when the dialog closes, or null
     */
    public static void open(final Activity activity, final AppSettings settings, final GenerateCallbacks callbacks, final GenerateScreenHelper.NumbersState state, SQLiteDatabase database, DialogInterface.OnDismissListener onDismiss) {
        SQLiteDatabase db = database != null ? database : AppUtils.openDatabase(activity, settings, "jallevo.eujackpot.db");
        final int[] numberCounts = RowBuilder.countDrawn(RowBuilder.readRows(db, RowBuilder.DRAWS), settings.drawConfig.numbersRangeEnd);
        final int[] jokerCounts = RowBuilder.countDrawn(RowBuilder.readRows(db, RowBuilder.JOKERS), settings.drawConfig.jokersRangeEnd);
        if (database == null)
            AppUtils.closeDatabase(db);

        // each entry: the value, and whether it is a joker (1) or a number (0)
        final List<int[]> entries = new ArrayList<>();
        for (int n = settings.drawConfig.numbersRangeStart; n <= settings.drawConfig.numbersRangeEnd; n++)
            entries.add(new int[]{n, 0});
        for (int j = settings.drawConfig.jokersRangeStart; j <= settings.drawConfig.jokersRangeEnd; j++)
            entries.add(new int[]{j, 1});
        Collections.sort(entries, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return a[1] != b[1] ? a[1] - b[1] : count(b) - count(a);
            }

            private int count(int[] entry) {
                return entry[1] == 1 ? jokerCounts[entry[0]] : numberCounts[entry[0]];
            }
        });
        String[] items = new String[entries.size()];
        for (int i = 0; i < items.length; i++) {
            int[] e = entries.get(i);
            items[i] = MessageFormat.format(activity.getString(e[1] == 1 ? R.string.stats_value_stats_joker : R.string.stats_value_stats_number), e[0], e[1] == 1 ? jokerCounts[e[0]] : numberCounts[e[0]]);
        }
        final boolean[] picked = new boolean[items.length];
        new AlertDialog.Builder(activity).setTitle(R.string.stats_value_stats_title)
                .setMultiChoiceItems(items, picked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        picked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.wordAcceptValueWindowButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < picked.length; i++)
                            if (picked[i]) {
                                int[] e = entries.get(i);
                                if (e[1] == 1)
                                    place(e[0], state.jokers, state.jokersEnabled, settings.limits.maxJokers);
                                else
                                    place(e[0], state.numbers, state.numbersEnabled, settings.limits.maxNumbers);
                            }
                        callbacks.setNumbersState(state, true);
                        callbacks.refreshStateViews();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .setOnDismissListener(onDismiss).show();
    }

    /**
     * Puts the value in the first free cell (value 0) of the shown ones and enables it, unless a
     * cell holds it already; with no free cell it is left out.
     */
    static void place(int value, int[] cells, boolean[] enabled, int shown) {
        for (int i = 0; i < shown; i++)
            if (cells[i] == value)
                return;
        for (int i = 0; i < shown; i++)
            if (cells[i] == 0) {
                cells[i] = value;
                enabled[i] = true;
                return;
            }
    }
}
