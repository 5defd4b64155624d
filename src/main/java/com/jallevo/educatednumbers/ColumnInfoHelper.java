package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home screen's stats popup: the columns generated for the current request, or for a cell's
 * stats view only those that hold the cell's number or joker.
 */
public class ColumnInfoHelper {

    /**
     * Fills the dialog with the matched request's generated columns and shows it; a stats cell
     * (times drawn or draws since) narrows them to the columns holding its cell's value.
     *
     * @param matched the history's request that matches the screen, or null
     * @param history the generation requests of this run, oldest first
     * @return false when nothing was shown: no request matched or it made no column
     */
    public static boolean showInfo(Activity activity, AppSettings settings, AlertDialog.Builder dialog, int viewId, GeneratedColumn matched, ArrayList<GeneratedColumn> history, View rootView) {
        if (matched == null || matched.result == null || matched.result.numbers.isEmpty())
            return false;
        View view = rootView.findViewById(viewId);
        int value = 0;
        boolean joker = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) view.getParent();
            joker = row.getId() == R.id.jokerStatsRow || row.getId() == R.id.jokerExtraStatsRow;
            if (joker || row.getId() == R.id.numberStatsRow || row.getId() == R.id.numberExtraStatsRow) {
                String text = ((TextView) ((ViewGroup) rootView.findViewById(joker ? R.id.jokersRow : R.id.numbersRow)).getChildAt(row.indexOfChild(view))).getText().toString();
                value = TextUtils.isDigitsOnly(text) && !text.isEmpty() ? Integer.parseInt(text) : 0;
            }
        }
        ArrayList<String> columns = new ArrayList<>();
        for (int i = 0; i < matched.result.numbers.size(); i++) {
            int[] numbers = matched.result.numbers.get(i), jokers = matched.result.jokers.get(i);
            if (value == 0 || Arrays.binarySearch(joker ? jokers : numbers, value) >= 0)
                columns.add(text(numbers) + " + " + text(jokers));
        }
        String title = MessageFormat.format(activity.getString(R.string.stats_info_title), history.indexOf(matched) + 1, history.size(), matched.result.numbers.size());
        if (value > 0)
            title += MessageFormat.format(activity.getString(R.string.stats_info_holding), value, columns.size());
        dialog.setTitle(title);
        if (columns.isEmpty())
            dialog.setMessage(R.string.statsNoRecordsToShow);
        else
            dialog.setItems(columns.toArray(new String[0]), null);
        dialog.show();
        return true;
    }

    /** The values as "3 17 25". */
    private static String text(int[] values) {
        return Arrays.toString(values).replaceAll("[\\[\\],]", "");
    }
}
