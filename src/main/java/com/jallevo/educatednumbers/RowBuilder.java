package com.jallevo.educatednumbers;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads the draws and the user archive as display rows and counts the numbers in them; the
 * statistics dialogs are built on these rows.
 */
public class RowBuilder {

    /** The draws table, the jokers table and the user archive (see assets/schema.sql). */
    public static final String DRAWS = "draws", JOKERS = "jokers", ARCHIVE = "user_archive";

    /**
     * One draw, or one column of the user archive: its draw id, its date (for a stored column,
     * when it was stored) and its numbers.
     */
    public static class Row {
        public int drawId;
        public String date;
        public int[] values;

        /** True when the row holds every one of the numbers. */
        public boolean containsAll(Collection<Integer> numbers) {
            for (int number : numbers)
                if (!contains(number))
                    return false;
            return true;
        }

        public boolean contains(int number) {
            for (int value : values)
                if (value == number)
                    return true;
            return false;
        }

        /** The row as the lists show it, e.g. "612  20/11/2026:  3 17 25 40 48". */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(drawId + "  " + DateFormatter.formatDate(date) + ": ");
            for (int value : values)
                text.append(' ').append(value);
            return text.toString();
        }
    }

    /**
     * Reads every row of the draws, the jokers or the user archive table, newest draw first.
     */
    public static ArrayList<Row> readRows(SQLiteDatabase db, String table) {
        boolean archive = ARCHIVE.equals(table);
        ArrayList<Row> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(archive ? "SELECT drawId, created, numbers FROM user_archive ORDER BY drawId DESC, id DESC"
                : "SELECT * FROM " + table + " ORDER BY drawId DESC", null);
        while (cursor.moveToNext()) {
            Row row = new Row();
            row.drawId = cursor.getInt(0);
            row.date = cursor.getString(1);
            if (archive) {
                String[] parts = cursor.getString(2).split(",");
                row.values = new int[parts.length];
                for (int i = 0; i < parts.length; i++)
                    row.values[i] = Integer.parseInt(parts[i].trim());
            } else {
                row.values = new int[cursor.getColumnCount() - 2];
                for (int i = 0; i < row.values.length; i++)
                    row.values[i] = cursor.getInt(i + 2);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /** The rows that hold every one of the numbers, in the order given. */
    public static ArrayList<Row> filter(List<Row> rows, Collection<Integer> numbers) {
        ArrayList<Row> found = new ArrayList<>();
        for (Row row : rows)
            if (row.containsAll(numbers))
                found.add(row);
        return found;
    }

    /**
     * The rows of draws before the given draw id, dated from fromDate to toDate ('yyyy-MM-dd'),
     * at most limit of them; an empty or null bound and a negative limit leave that out.
     */
    public static ArrayList<Row> select(List<Row> rows, String beforeDrawId, String fromDate, String toDate, int limit) {
        ArrayList<Row> found = new ArrayList<>();
        for (Row row : rows)
            if ((TextUtils.isEmpty(beforeDrawId) || row.drawId < Integer.parseInt(beforeDrawId))
                    && (TextUtils.isEmpty(fromDate) || row.date.compareTo(fromDate) >= 0)
                    && (TextUtils.isEmpty(toDate) || row.date.compareTo(toDate) <= 0)
                    && (limit < 0 || found.size() < limit))
                found.add(row);
        return found;
    }

    /** How often each number was drawn: counts[n] for the numbers up to max. */
    public static int[] countDrawn(List<Row> rows, int max) {
        int[] counts = new int[max + 1];
        for (Row row : rows)
            for (int value : row.values)
                if (value >= 0 && value <= max)
                    counts[value]++;
        return counts;
    }

    /** Shows a list dialog; with no items it says there are no records. */
    public static AlertDialog showList(Context context, String title, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = items.get(i).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, null);
        if (texts.length == 0)
            builder.setMessage(R.string.statsNoRecordsToShow);
        else
            builder.setItems(texts, null);
        return builder.show();
    }

    /**
     * Counts in the background how often each given number was drawn (execute with the numbers
     * as the first parameter), then shows the counts in the target view when it is a text view,
     * and in a dialog when asked.
     */
    public static class ColumnTask extends AsyncTask<int[], Void, String> {
        private final Context context;
        private final AppSettings settings;
        private final String dbName;
        private final boolean jokers;
        private final View targetView, progressView;
        private final boolean showResult;

        /**
         * @param jokers       the numbers are jokers, counted in the jokers table
         * @param targetView   the view that shows the counts (a text view), or null
         * @param progressView a view shown while counting, or null
         * @param showResult   the counts are also shown in a dialog
         */
        public ColumnTask(Context context, AppSettings settings, String dbName, boolean jokers, View targetView, View progressView, boolean showResult) {
            this.context = context;
            this.settings = settings;
            this.dbName = dbName;
            this.jokers = jokers;
            this.targetView = targetView;
            this.progressView = progressView;
            this.showResult = showResult;
        }

        @Override
        protected void onPreExecute() {
            if (progressView != null)
                progressView.setVisibility(View.VISIBLE);
        }

        /** Gives one line a number, e.g. "17: 12", in the order given. */
        @Override
        protected String doInBackground(int[]... params) {
            SQLiteDatabase db = AppUtils.openDatabase(context, settings, dbName);
            ArrayList<Row> rows = readRows(db, jokers ? JOKERS : DRAWS);
            AppUtils.closeDatabase(db);
            int max = 0;
            for (int number : params[0])
                max = Math.max(max, number);
            int[] counts = countDrawn(rows, max);
            StringBuilder text = new StringBuilder();
            for (int number : params[0])
                text.append(text.length() > 0 ? "\n" : "").append(number).append(": ").append(counts[number]);
            return text.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressView != null)
                progressView.setVisibility(View.GONE);
            if (targetView instanceof TextView)
                ((TextView) targetView).setText(result);
            if (showResult)
                new AlertDialog.Builder(context).setTitle(R.string.stats_times_drawn_title).setMessage(result)
                        .setPositiveButton(R.string.wordAcceptValueWindowButton, null).show();
        }
    }
}
