package com.jallevo.eujackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DialogFactory;
import com.jallevo.educatednumbers.GenerateScreenHelper;
import com.jallevo.educatednumbers.RowBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens the home screen's statistics dialogs from the draws and the user archive: a number's
 * stats, the draws (or stored columns) that hold the selected numbers or jokers, a draw's info,
 * the stats popup's dialog and the count-generate dialog.
 */
public class HistoryStatsLauncher {

    private final Activity activity;
    private final String dbName;
    private final AppSettings settings;
    private final SQLiteDatabase database;

    /**
     * @param iabAvailable billing is available (not needed: these dialogs sell nothing)
     * @param database     an open database, or null to open dbName for each dialog
     * @param rootView     the home screen's view (not needed: the dialogs stand alone)
     */
    public HistoryStatsLauncher(Activity activity, String dbName, AppSettings settings, boolean iabAvailable, SQLiteDatabase database, View rootView) {
        this.activity = activity;
        this.dbName = dbName;
        this.settings = settings;
        this.database = database;
    }

    /** Reads all rows of a table, newest draw first. */
    private ArrayList<RowBuilder.Row> readRows(String table) {
        SQLiteDatabase db = database != null ? database : AppUtils.openDatabase(activity, settings, dbName);
        ArrayList<RowBuilder.Row> rows = RowBuilder.readRows(db, table);
        if (database == null)
            AppUtils.closeDatabase(db);
        return rows;
    }

    private static ArrayList<Integer> toNumbers(Map<Integer, String> selected) {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (String number : selected.values())
            numbers.add(Integer.parseInt(number.trim()));
        return numbers;
    }

    /**
     * Lists the draws, or with userArchive the stored columns, that hold all the selected
     * numbers.
     *
     * @param selection the selected numbers as the title shows them, e.g. "5,12"
     * @param drawId    only draws before this id (all when empty)
     * @param fromDate  only draws from this date on, 'yyyy-MM-dd' (all when empty)
     * @param toDate    only draws up to this date (all when empty)
     */
    public void showNumbersHistory(Map<Integer, String> selectedNumbers, String selection, String drawId, String fromDate, String toDate, boolean userArchive) {
        List<RowBuilder.Row> rows = RowBuilder.filter(RowBuilder.select(readRows(userArchive ? RowBuilder.ARCHIVE : RowBuilder.DRAWS), drawId, fromDate, toDate, -1), toNumbers(selectedNumbers));
        RowBuilder.showList(activity, MessageFormat.format(activity.getString(userArchive ? R.string.stats_archive_history_title : R.string.stats_numbers_history_title), selection, rows.size()), rows);
    }

    /** Lists the draws whose jokers hold all the selected jokers; the bounds as above. */
    public void showJokersHistory(Map<Integer, String> selectedJokers, String selection, String drawId, String fromDate, String toDate) {
        List<RowBuilder.Row> rows = RowBuilder.filter(RowBuilder.select(readRows(RowBuilder.JOKERS), drawId, fromDate, toDate, -1), toNumbers(selectedJokers));
        RowBuilder.showList(activity, MessageFormat.format(activity.getString(R.string.stats_jokers_history_title), selection, rows.size()), rows);
    }

    /**
     * A number's (or joker's) statistics, counted from the draws: the times it was drawn and the
     * draws since it was last drawn in the title, and the list of the draws it appeared in, or
     * with extra the draws since it last appeared. The cells' own texts (stats, extraStats) are
     * not read: the dialog counts afresh.
     */
    public AlertDialog showNumberStats(int number, String stats, String extraStats, boolean isJoker, boolean extra) {
        ArrayList<RowBuilder.Row> rows = readRows(isJoker ? RowBuilder.JOKERS : RowBuilder.DRAWS);
        ArrayList<RowBuilder.Row> drawnIn = new ArrayList<>();
        int since = -1;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(number)) {
                drawnIn.add(rows.get(i));
                if (since < 0)
                    since = i;
            }
        String sinceText = since < 0 ? activity.getString(R.string.wordNEVER) : String.valueOf(since);
        String title = MessageFormat.format(activity.getString(isJoker ? R.string.stats_joker_stats_title : R.string.stats_number_stats_title), number, drawnIn.size(), sinceText);
        return RowBuilder.showList(activity, title, extra ? rows.subList(0, since < 0 ? rows.size() : since) : drawnIn);
    }

    /**
     * The draw info: the last draw that held all the chosen numbers (the cell's label), its
     * numbers and jokers, and how many draws before the draw shown it was.
     *
     * @param drawId the draw the screen stores columns for
     */
    public AlertDialog showDrawInfo(String drawId, GenerateScreenHelper.DrawInfo info) {
        return new AlertDialog.Builder(activity)
                .setTitle(MessageFormat.format(activity.getString(R.string.stats_draw_info_title), info.label))
                .setMessage(info.details + "\n" + MessageFormat.format(activity.getString(R.string.stats_draw_info_since),
                        String.valueOf(Integer.parseInt(drawId) - Integer.parseInt(info.label)), drawId))
                .setPositiveButton(R.string.wordAcceptValueWindowButton, null).show();
    }

    /** The dialog the stats popup fills and shows (ColumnInfoHelper.showInfo). */
    public AlertDialog.Builder createInfoDialog() {
        return new AlertDialog.Builder(activity).setPositiveButton(R.string.wordAcceptValueWindowButton, null);
    }

    /**
     * The count-generate dialog: each choice of numbers and jokers to play (from the game's
     * column up to the level's limits) with how many columns it makes; a choice sets the label
     * and has the activity regenerate with it.
     *
     * @param maxNumbers the numbers now played
     * @param maxJokers  the jokers now played
     * @param drawId     the draw the columns are for
     */
    public static void showCountGenerateDialog(final Activity activity, AppSettings settings, final ScrollView root, final TextView label, int maxNumbers, int maxJokers, int drawId) {
        final List<int[]> choices = new ArrayList<>();
        List<String> items = new ArrayList<>();
        int checked = 0;
        for (int n = settings.gameSettings.numbersToGenerate; n <= settings.limits.numbersLimit; n++)
            for (int j = settings.gameSettings.jokersToGenerate; j <= settings.limits.jokersLimit; j++) {
                if (n == maxNumbers && j == maxJokers)
                    checked = choices.size();
                choices.add(new int[]{n, j});
                long columns = combinations(n, settings.gameSettings.numbersToGenerate) * combinations(j, settings.gameSettings.jokersToGenerate);
                items.add(MessageFormat.format(activity.getString(R.string.stats_count_generate_item), n, j, columns));
            }
        new AlertDialog.Builder(activity)
                .setTitle(MessageFormat.format(activity.getString(R.string.stats_count_generate_title), String.valueOf(drawId)))
                .setSingleChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] choice = choices.get(which);
                        dialog.dismiss();
                        label.setText(choice[0] + "+" + choice[1]);
                        ((MainActivityFragment) activity).regenerateColumns(choice[0], choice[1], null);
                        DialogFactory.scrollTo(root, label);
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    /** The number of ways to choose k of n. */
    static long combinations(int n, int k) {
        long result = 1;
        for (int i = 1; i <= k; i++)
            result = result * (n - k + i) / i;
        return result;
    }
}
