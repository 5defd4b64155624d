package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The home screen's dialogs: purchases, the selection's couple and triplet statistics, the
 * column-count and draw-id pickers, the excluded combinations and the multi-draw seek bar.
 */
public class DialogFactory {

    /** The products on sale, at index level - 2 (levels 2, 3 and 4). */
    static final String[] PRODUCTS = {"remove_ads_simple", "enable_extended_stats", "enable_extended_filters"};

    /** A dialog and the layout it shows. */
    public static class DialogHolder {
        public AlertDialog dialog;
        public View layout;
    }

    /**
     * The purchase dialog: the levels above the user's with a restore entry; a choice goes to
     * callbacks.onPurchaseResult, which itself reports when billing is unavailable (so
     * iabAvailable is not needed here). When purchases are turned off it only says so.
     *
     * @param title the dialog's title, or null for the default one
     * @param view  the view the dialog was opened from (not needed: the dialog stands alone)
     */
    public static void showPurchase(Activity activity, final MainCallbacks callbacks, boolean purchasesAvailable, boolean iabAvailable, String title, int level, View view) {
        if (!purchasesAvailable) {
            ViewUtils.showMessageDialog(activity, activity.getString(R.string.stats_purchase_title), activity.getString(R.string.IABFailure), 0, activity.getString(R.string.wordAcceptValueWindowButton));
            return;
        }
        final String[] names = activity.getResources().getStringArray(R.array.stats_purchase_levels);
        final List<String> items = new ArrayList<>();
        final List<String> products = new ArrayList<>();
        for (int l = Math.max(level + 1, 2); l <= 4; l++) {
            items.add(names[l - 2]);
            products.add(PRODUCTS[l - 2]);
        }
        items.add(activity.getString(R.string.stats_purchase_restore));
        new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : activity.getString(R.string.stats_purchase_title))
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < products.size())
                            callbacks.onPurchaseResult(products.get(which), null, null, false);
                        else
                            callbacks.onPurchaseResult(null, null, null, true);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Shows the couples (or triplets) of the selected numbers with how many draws held each;
     * for a "multiples" view only those drawn together more than once. The serverUrl,
     * jokersSelection, serverParams and callbacks are not needed for these counts.
     *
     * @param drawId     only the draws before this id count (none when empty)
     * @param fromDate   only draws from this date count (any when null or empty)
     * @param toDate     only draws up to this date count (any when null or empty)
     * @param lastDraws  only the latest draws count, all when negative
     * @param database   an open database, or null to open dbName
     * @param viewId     the pressed statistics view
     * @return false when the user's level does not allow these statistics
     */
    public static boolean showSelectionStats(Activity activity, AppSettings settings, String dbName, String serverUrl, String drawId, Map<Integer, String> selectedNumbers, String selection, String jokersSelection, boolean plusVersion, String drawsTable, String jokersTable, HashMap<String, String> serverParams, String fromDate, String toDate, int lastDraws, SQLiteDatabase database, int viewId, GenerateCallbacks callbacks) {
        if (!plusVersion)
            return false;
        SQLiteDatabase db = database != null ? database : AppUtils.openDatabase(activity, settings, dbName);
        List<RowBuilder.Row> rows = RowBuilder.select(RowBuilder.readRows(db, drawsTable), drawId, fromDate, toDate, lastDraws);
        if (database == null)
            AppUtils.closeDatabase(db);
        int size = viewId == R.id.statsCouplesAllContainer || viewId == R.id.statsCouplesMultiplesContainer ? 2 : 3;
        boolean multiplesOnly = viewId == R.id.statsCouplesMultiplesContainer || viewId == R.id.statsTripletsMultiplesContainer;
        int[] numbers = new int[selectedNumbers.size()];
        int n = 0;
        for (String number : selectedNumbers.values())
            numbers[n++] = Integer.parseInt(number);
        Arrays.sort(numbers);
        List<String> lines = new ArrayList<>();
        addCombinations(rows, numbers, new ArrayList<Integer>(), 0, size, multiplesOnly, lines);
        RowBuilder.showList(activity, MessageFormat.format(activity.getString(size == 2 ? R.string.stats_couples_title : R.string.stats_triplets_title), selection), lines);
        return true;
    }

    /** Adds each combination of the given size of numbers[from..] to chosen, with its count. */
    private static void addCombinations(List<RowBuilder.Row> rows, int[] numbers, ArrayList<Integer> chosen, int from, int size, boolean multiplesOnly, List<String> lines) {
        if (chosen.size() == size) {
            int count = RowBuilder.filter(rows, chosen).size();
            if (!multiplesOnly || count > 1)
                lines.add(TextUtils.join(",", chosen) + ": " + count);
            return;
        }
        for (int i = from; i < numbers.length; i++) {
            chosen.add(numbers[i]);
            addCombinations(rows, numbers, chosen, i + 1, size, multiplesOnly, lines);
            chosen.remove(chosen.size() - 1);
        }
    }

    /**
     * Lets the user choose how many columns to generate, 1 to the level's columnsLimit; the
     * choice goes to the countColumnsToGenerate label and, as the settings screen keeps it
     * (count - 1), to the preference usrPrefsColumnsToGenerateCount.
     */
    public static void showColumnsCountPicker(final Activity activity, AppSettings settings, View root) {
        final TextView label = (TextView) root.findViewById(R.id.countColumnsToGenerate);
        final NumberPicker picker = createPicker(activity, 1, settings.limits.columnsLimit, label.getText().toString());
        new AlertDialog.Builder(activity).setTitle(R.string.stats_columns_count_title).setView(picker)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        label.setText(String.valueOf(picker.getValue()));
                        AppUtils.getPreferences(activity).edit().putInt("usrPrefsColumnsToGenerateCount", picker.getValue() - 1).apply();
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    /**
     * Lets the user choose the draw id to store the column for, from the next draw (the last
     * stored draw + 1) over the next maxStoredDraws draws; the draw id label takes it and the
     * count label the number of columns already stored for that draw.
     */
    public static void showDrawIdPicker(final Activity activity, String dbName, final AppSettings settings, final ScrollView root, final TextView drawIdLabel, final TextView countLabel) {
        final SQLiteDatabase database = AppUtils.openDatabase(activity, settings, dbName);
        Cursor cursor = database.rawQuery("SELECT IFNULL(MAX(drawId), 0) + 1 FROM draws", null);
        cursor.moveToFirst();
        int next = cursor.getInt(0);
        cursor.close();
        final NumberPicker picker = createPicker(activity, next, next + settings.gameSettings.maxStoredDraws - 1, drawIdLabel.getText().toString());
        new AlertDialog.Builder(activity).setTitle(R.string.stats_draw_id_title).setView(picker)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Cursor count = database.rawQuery("SELECT COUNT(*) FROM user_archive WHERE drawId = ?", new String[]{String.valueOf(picker.getValue())});
                        count.moveToFirst();
                        drawIdLabel.setText(String.valueOf(picker.getValue()));
                        countLabel.setText(String.valueOf(count.getInt(0)));
                        count.close();
                        scrollTo(root, drawIdLabel);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppUtils.closeDatabase(database);
                    }
                }).show();
    }

    /** A number picker from min to max, set to the value the text holds when it is in range. */
    private static NumberPicker createPicker(Context context, int min, int max, String current) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        try {
            picker.setValue(Integer.parseInt(current.trim()));
        } catch (NumberFormatException e) {
            picker.setValue(min);
        }
        return picker;
    }

    /** Scrolls the home screen so that the label it changed shows. */
    public static void scrollTo(ScrollView root, View label) {
        Rect rect = new Rect();
        label.getDrawingRect(rect);
        root.offsetDescendantRectToMyCoords(label, rect);
        root.smoothScrollTo(0, rect.top);
    }

    /**
     * Lists the excluded combinations (no generated column holds all numbers of one): tapping
     * one removes it, "add" asks for a new one.
     */
    public static void showExcludedCombinationsDialog(final Activity activity, final AppSettings settings, final GenerateCallbacks callbacks, final GenerateScreenHelper.NumbersState state) {
        new AlertDialog.Builder(activity).setTitle(R.string.stats_excluded_title)
                .setItems(state.excludedCombinations.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        state.excludedCombinations.remove(which);
                        callbacks.refreshStateViews();
                    }
                })
                .setNeutralButton(R.string.stats_excluded_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAddCombination(activity, settings, callbacks, state);
                    }
                })
                .setPositiveButton(R.string.wordAcceptValueWindowButton, null).show();
    }

    /** Asks for a combination such as "3, 17, 25" and adds it when it is valid and new. */
    private static void showAddCombination(final Activity activity, final AppSettings settings, final GenerateCallbacks callbacks, final GenerateScreenHelper.NumbersState state) {
        final EditText input = new EditText(activity);
        input.setHint(R.string.stats_excluded_hint);
        new AlertDialog.Builder(activity).setTitle(R.string.stats_excluded_add).setView(input)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String combination = parseCombination(settings, input.getText().toString());
                        if (combination == null || state.excludedCombinations.contains(combination)) {
                            AppUtils.showMessage(activity, activity.getString(R.string.stats_excluded_invalid), Toast.LENGTH_SHORT, true);
                            return;
                        }
                        state.excludedCombinations.add(combination);
                        callbacks.refreshStateViews();
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    /**
     * The combination the text names as sorted "a,b,c", or null unless it holds 2 to
     * numbersToGenerate distinct numbers of the game's range.
     */
    static String parseCombination(AppSettings settings, String text) {
        TreeSet<Integer> numbers = new TreeSet<>();
        int count = 0;
        for (String part : text.trim().split("[^0-9]+")) {
            if (part.isEmpty())
                continue;
            int number = Integer.parseInt(part);
            if (number < settings.drawConfig.numbersRangeStart || number > settings.drawConfig.numbersRangeEnd)
                return null;
            numbers.add(number);
            count++;
        }
        if (count != numbers.size() || count < 2 || count > settings.gameSettings.numbersToGenerate)
            return null;
        return TextUtils.join(",", numbers);
    }

    /**
     * Shows the dialog of a seek bar from min to max (its progress runs from 0, at progress),
     * with the count it sets; the caller binds its button. Closing it scrolls the home screen to
     * the label that changes.
     */
    public static DialogHolder createSeekBarDialog(Context context, final ScrollView root, final TextView label, final int min, int max, int progress) {
        final DialogHolder holder = new DialogHolder();
        holder.layout = LayoutInflater.from(context).inflate(R.layout.stats_seekbar_dialog, null);
        final TextView count = (TextView) holder.layout.findViewById(R.id.txtUserArciveMultipleDrawsCount);
        SeekBar bar = (SeekBar) holder.layout.findViewById(R.id.sbUserArciveMultipleDraws);
        bar.setMax(max - min);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                count.setText(String.valueOf(value + min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.setProgress(progress);
        count.setText(String.valueOf(bar.getProgress() + min));
        holder.dialog = new AlertDialog.Builder(context).setTitle(R.string.stats_multiple_draws_title).setView(holder.layout)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        scrollTo(root, label);
                    }
                }).show();
        return holder;
    }
}
