package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeSet;

/**
 * Static helpers of the generate (home) screen: its number state, the cells and their stats,
 * generation, storing columns in the user archive, and the screen's dialogs.
 */
public class GenerateScreenHelper {

    /** Arguments that preset the home screen's cells (int arrays) and start a generation. */
    public static final String ARG_NUMBERS = "presetNumbers", ARG_JOKERS = "presetJokers";

    /** Tries per column before a generation gives up on selections no column can obey. */
    static final int MAX_ATTEMPTS = 20000;

    private static final String KEY_STATE = "numbersStateToBundle", KEY_BOXES = "checkBoxesToBundle",
            KEY_FIND = "numbersToFindToBundle",
            KEY_COUNT_GENERATE = "countGenerateToBundle", KEY_COLUMNS = "generatedColumnsToBundle",
            PREF_MANUAL = "manualSelection";
    private static final int[] BOX_IDS = {R.id.cbLimitedByStandard, R.id.cbUSelectedNumbers, R.id.cbUSelectedJokers,
            R.id.cbSelectedExcludedNumbers, R.id.cbSelectedExcludedJokers};
    private static final String STATS_TAG = "stats";
    /** The database the home screen's statistics read. */
    private static final String DB_NAME = "jallevo.eujackpot.db";
    private static final int ENABLED_COLOR = Color.rgb(0, 140, 60);

    /**
     * The picker cells' state: each number and joker cell's value (0 = empty), whether it is
     * enabled (in every generated column) or excluded (in none), and the combinations the user
     * excluded.
     */
    public static class NumbersState {
        public int[] numbers, jokers;
        public boolean[] numbersEnabled, jokersEnabled, numbersExcluded, jokersExcluded;
        /** Excluded combinations, each the sorted numbers "a,b,c" no column may hold together. */
        public ArrayList<String> excludedCombinations = new ArrayList<>();

        public NumbersState(int numbersCount, int jokersCount) {
            numbers = new int[numbersCount];
            jokers = new int[jokersCount];
            numbersEnabled = new boolean[numbersCount];
            numbersExcluded = new boolean[numbersCount];
            jokersEnabled = new boolean[jokersCount];
            jokersExcluded = new boolean[jokersCount];
        }

        /**
         * The state as text: the number cells, the joker cells and the combinations, split by
         * ';'; a cell is its value with '+' when enabled or '-' when excluded.
         */
        String encode() {
            return cells(numbers, numbersEnabled, numbersExcluded) + ";" + cells(jokers, jokersEnabled, jokersExcluded)
                    + ";" + TextUtils.join("|", excludedCombinations);
        }

        /** Reads a state that encode wrote into this one. */
        NumbersState decode(String text) {
            String[] parts = text.split(";", -1);
            readCells(parts[0], numbers, numbersEnabled, numbersExcluded);
            readCells(parts[1], jokers, jokersEnabled, jokersExcluded);
            excludedCombinations.clear();
            if (parts[2].length() > 0)
                excludedCombinations.addAll(Arrays.asList(parts[2].split("\\|")));
            return this;
        }

        private static String cells(int[] values, boolean[] enabled, boolean[] excluded) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < values.length; i++)
                text.append(i > 0 ? "," : "").append(values[i]).append(enabled[i] ? "+" : excluded[i] ? "-" : "");
            return text.toString();
        }

        private static void readCells(String text, int[] values, boolean[] enabled, boolean[] excluded) {
            String[] cells = text.split(",");
            for (int i = 0; i < Math.min(cells.length, values.length); i++) {
                enabled[i] = cells[i].endsWith("+");
                excluded[i] = cells[i].endsWith("-");
                values[i] = Integer.parseInt(enabled[i] || excluded[i] ? cells[i].substring(0, cells[i].length() - 1) : cells[i]);
            }
        }
    }

    /**
     * A draw info cell's content: label is what the cell shows ("Never", "-" with too few numbers
     * chosen, or the draw), details the draw that holds all the chosen numbers (its numbers and
     * jokers) or null when there is none.
     */
    public static class DrawInfo {
        public String label, details;
    }

    /** The value dialog: its builder, the value input and the exclude option. */
    public static class ValueDialogHolder {
        public AlertDialog.Builder builder;
        public EditText valueInput;
        public CheckBox optionBox;
    }

    /** The draw views bindDrawViews set up. */
    public static class DrawViews {
        public TextView drawIdView;
    }

    // ---- Saved state ----

    /** The screen's state for a bundle: limits, cells, boxes, labels and the rejected columns. */
    public static Bundle saveState(Activity activity, AppSettings settings, View root, NumberViewHolder numberViews, boolean plusVersion, NumbersState state, ArrayList<String> rejected, int rejectedHash) {
        Bundle bundle = new Bundle();
        bundle.putInt("maxNumbersToBundle", settings.limits.maxNumbers);
        bundle.putInt("maxJokersToBundle", settings.limits.maxJokers);
        bundle.putString(KEY_STATE, state.encode());
        bundle.putStringArrayList("rejectedGeneratedNumbersStoreToBundle", rejected);
        bundle.putInt("rejectedGeneratedNumbersHASHcodeStoreToBundle", rejectedHash);
        bundle.putString("userArchiveDrawIDToBundle", text(root, R.id.txtViewDrawIDToStoreCol));
        boolean[] boxes = new boolean[BOX_IDS.length];
        for (int i = 0; i < boxes.length; i++)
            boxes[i] = ((CheckBox) root.findViewById(BOX_IDS[i])).isChecked();
        bundle.putBooleanArray(KEY_BOXES, boxes);
        bundle.putInt(KEY_FIND, ((SeekBar) root.findViewById(R.id.sbSelectedNumbersToFind)).getProgress());
        bundle.putString(KEY_COUNT_GENERATE, text(root, R.id.countGenerate));
        bundle.putString(KEY_COLUMNS, text(root, R.id.generatedColumnsText));
        return bundle;
    }

    /** The state saveState kept, or the given one when the bundle holds none. */
    public static NumbersState restoreNumbersState(NumbersState state, Bundle bundle) {
        String saved = bundle.getString(KEY_STATE);
        return saved == null ? state : new NumbersState(state.numbers.length, state.jokers.length).decode(saved);
    }

    /** Puts the views saveState kept back: the cells' values, the boxes and the labels. */
    public static void restoreViews(AppSettings settings, Activity activity, View root, NumberViewHolder numberViews, Bundle bundle, boolean plusVersion) {
        if (bundle.getString(KEY_STATE) == null)
            return;
        NumbersState state = new NumbersState(numberViews.numbers.length, numberViews.jokers.length).decode(bundle.getString(KEY_STATE));
        styleCells(activity, settings, numberViews, state, true);
        boolean[] boxes = bundle.getBooleanArray(KEY_BOXES);
        for (int i = 0; i < boxes.length; i++)
            ((CheckBox) root.findViewById(BOX_IDS[i])).setChecked(boxes[i]);
        ((SeekBar) root.findViewById(R.id.sbSelectedNumbersToFind)).setProgress(bundle.getInt(KEY_FIND));
        ((TextView) root.findViewById(R.id.countGenerate)).setText(bundle.getString(KEY_COUNT_GENERATE));
        ((TextView) root.findViewById(R.id.generatedColumnsText)).setText(bundle.getString(KEY_COLUMNS));
    }

    /**
     * Presets the state from the arguments (ARG_NUMBERS, ARG_JOKERS), each value an enabled cell,
     * and sets the numbers to find to their count.
     */
    public static NumbersState stateFromArguments(Activity activity, AppSettings settings, Bundle args, NumberViewHolder numberViews, SeekBar seekBar) {
        NumbersState state = new NumbersState(settings.gameSettings.numbersCount, settings.gameSettings.jokersCount);
        int found = preset(args.getIntArray(ARG_NUMBERS), state.numbers, state.numbersEnabled, settings.limits.maxNumbers);
        preset(args.getIntArray(ARG_JOKERS), state.jokers, state.jokersEnabled, settings.limits.maxJokers);
        seekBar.setProgress(found);
        return state;
    }

    private static int preset(int[] given, int[] values, boolean[] enabled, int shown) {
        int count = given == null ? 0 : Math.min(given.length, shown);
        for (int i = 0; i < count; i++) {
            values[i] = given[i];
            enabled[i] = true;
        }
        return count;
    }

    /** Keeps the selection for the draw, so that the screen shows it again for that draw. */
    public static void storeManualSelection(Activity activity, NumbersState state, String drawId) {
        AppUtils.getPreferences(activity).edit().putString(PREF_MANUAL, drawId + "#" + state.encode()).apply();
    }

    /** Sets the numbers to find to the count of enabled numbers of the state. */
    public static void applyStateToSeekBar(AppSettings settings, SeekBar seekBar, NumbersState state) {
        seekBar.setProgress(countTrue(state.numbersEnabled, settings.limits.maxNumbers, -1));
    }

    // ---- Screen set-up ----

    /**
     * Sets the columns count from the preferences, the banner for the user's level and the
     * filters summary from the filters drawer.
     */
    public static void setupScreen(Activity activity, AppSettings settings, String dbName, View root, MainCallbacks callbacks, boolean plusVersion) {
        // the settings screen keeps the count - 1 (its seek bar's progress)
        ((TextView) root.findViewById(R.id.countColumnsToGenerate)).setText(String.valueOf(AppUtils.getPreferences(activity).getInt("usrPrefsColumnsToGenerateCount", 1) + 1));
        ((TextView) root.findViewById(R.id.countGenerate)).setText(settings.limits.maxNumbers + "+" + settings.limits.maxJokers);
        ColumnStatsHelper.bindBanner(settings.screenInfo.showBanner, settings.statsHelper, root);
        ColumnUtils.showSummary(root, ColumnUtils.activeFilters(activity, settings), null);
    }

    /**
     * After a draws update: the draw to store for becomes the next draw, and with stats on the
     * cells' stats and the hot/cold stats are counted again. A view without the home screen's
     * views is left alone.
     */
    public static void refreshGenerateView(Activity activity, AppSettings settings, String dbName, View view, MainCallbacks callbacks, boolean statsChosen) {
        if (view == null || view.findViewById(R.id.txtViewDrawIDToStoreCol) == null)
            return;
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        String next = String.valueOf(nextDrawId(db));
        AppUtils.closeDatabase(db);
        loadUserArchive(activity, settings, dbName, null, view, next, "");
        if (statsChosen) {
            updateChosenViews(activity, settings, view, new NumberViewHolder(settings, activity, view));
            setupHotColdStats(activity, view, settings, null, Color.DKGRAY, AppUtils.getPreferences(activity).getInt("hotColdNoOfDraws", 20));
        }
    }

    /**
     * Shows the draw to store columns for (the given one, else the one shown, else the next
     * draw) and how many columns the user archive holds for it.
     */
    public static void loadUserArchive(Activity activity, AppSettings settings, String dbName, SQLiteDatabase database, View root, String drawId, String drawDate) {
        SQLiteDatabase db = database != null ? database : AppUtils.openDatabase(activity, settings, dbName);
        TextView label = (TextView) root.findViewById(R.id.txtViewDrawIDToStoreCol);
        if (TextUtils.isEmpty(drawId))
            drawId = label.length() > 0 && TextUtils.isDigitsOnly(label.getText()) ? label.getText().toString() : String.valueOf(nextDrawId(db));
        label.setText(drawId);
        ((TextView) root.findViewById(R.id.txtViewNextDrawColCount)).setText(String.valueOf(
                DatabaseUtils.queryNumEntries(db, RowBuilder.ARCHIVE, "drawId = ?", new String[]{drawId})));
        if (database == null)
            AppUtils.closeDatabase(db);
    }

    private static int nextDrawId(SQLiteDatabase db) {
        return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(drawId), 0) + 1 FROM " + RowBuilder.DRAWS, null);
    }

    /** The five option boxes report their clicks to the screen. */
    public static void bindCheckBoxes(View root, View.OnClickListener click, CheckBox... boxes) {
        for (CheckBox box : boxes)
            box.setOnClickListener(click);
    }

    /** Binds the draw, storing, counting, generating and section views; returns the draw id view. */
    public static DrawViews bindDrawViews(View root, View.OnClickListener click, View.OnLongClickListener longClick) {
        for (int id : new int[]{R.id.btnDrawIDToStoreCol, R.id.countColumnsToGenerate, R.id.countGenerate, R.id.buttonGenerateFab,
                R.id.showHideFilterViewBtn, R.id.showHideExtraStatsViewBtn, R.id.userChosenNumbersInfo, R.id.userChosenJokersInfo})
            root.findViewById(id).setOnClickListener(click);
        for (int id : new int[]{R.id.addColumnButton, R.id.userChosenExcludedCombinationsContainer}) {
            root.findViewById(id).setOnClickListener(click);
            root.findViewById(id).setOnLongClickListener(longClick);
        }
        DrawViews views = new DrawViews();
        views.drawIdView = (TextView) root.findViewById(R.id.txtViewDrawIDToStoreCol);
        return views;
    }

    /**
     * Binds the next-draw button and the statistics views, and loads the selection kept for the
     * draw shown (storeManualSelection) into the state.
     */
    public static void setupNextDrawViews(Activity activity, AppSettings settings, boolean plusVersion, NumbersState state, View root, NumberViewHolder numberViews, View.OnClickListener click, View.OnClickListener nextDrawClick, View.OnLongClickListener longClick, GenerateCallbacks callbacks) {
        root.findViewById(R.id.btnNextDraw).setOnClickListener(nextDrawClick);
        for (int id : new int[]{R.id.chosenLastDrawn, R.id.txtViewuseCustomFromStatsTitle, R.id.allNumbersStatsLastAppearPlusVersion,
                R.id.btnViewUserColumnNumbersHistoryMainArchiveContainer, R.id.btnUserColumnJokerHistoryMainContainer,
                R.id.statsCouplesAllContainer, R.id.statsCouplesMultiplesContainer, R.id.statsTripletsAllContainer, R.id.statsTripletsMultiplesContainer}) {
            root.findViewById(id).setOnClickListener(click);
            root.findViewById(id).setOnLongClickListener(longClick);
        }
        String saved = AppUtils.getPreferences(activity).getString(PREF_MANUAL, "");
        String prefix = text(root, R.id.txtViewDrawIDToStoreCol) + "#";
        if (saved.startsWith(prefix))
            state.decode(saved.substring(prefix.length()));
    }

    /**
     * Shows the cells up to the limits and hides the others, binding the screen's listeners.
     * With autoExclude the hidden cells are emptied; with reselectEnabledPicks the shown cells
     * that are not enabled are emptied, so only the enabled picks stay.
     */
    public static void refreshPickerBoard(boolean reselectEnabledPicks, boolean autoExclude, AppSettings settings, View root, NumberViewHolder numberViews, String numberNull, String jokerNull, View.OnClickListener click, View.OnLongClickListener longClick) {
        board(numberViews.numbers, numberViews.numberStats, numberViews.numberExtraStats, settings.limits.maxNumbers, numberNull, reselectEnabledPicks, autoExclude, click, longClick);
        board(numberViews.jokers, numberViews.jokerStats, numberViews.jokerExtraStats, settings.limits.maxJokers, jokerNull, reselectEnabledPicks, autoExclude, click, longClick);
    }

    private static void board(TextView[] cells, TextView[] stats, TextView[] extra, int shown, String nullText, boolean reselect, boolean autoExclude, View.OnClickListener click, View.OnLongClickListener longClick) {
        for (int i = 0; i < cells.length; i++) {
            for (TextView view : new TextView[]{cells[i], stats[i], extra[i]}) {
                view.setVisibility(i < shown ? View.VISIBLE : View.GONE);
                view.setOnClickListener(click);
                view.setOnLongClickListener(longClick);
            }
            if (i >= shown ? autoExclude : reselect && !cells[i].isSelected())
                cells[i].setText(nullText);
        }
    }

    /** Changes the cells shown to the new limits (the settings still hold the old ones). */
    public static void applyLimits(Activity activity, View root, AppSettings settings, NumberViewHolder numberViews, SeekBar seekBar, int numbersLimit, int jokersLimit, View.OnClickListener click, View.OnLongClickListener longClick, boolean plusVersion) {
        seekBar.setMax(numbersLimit);
        board(numberViews.numbers, numberViews.numberStats, numberViews.numberExtraStats, numbersLimit, activity.getString(R.string.numberDefaultNull), false, true, click, longClick);
        board(numberViews.jokers, numberViews.jokerStats, numberViews.jokerExtraStats, jokersLimit, activity.getString(R.string.jokerDefaultNull), false, true, click, longClick);
        ScreenViewBinder.setTitles(activity, root, settings, numbersLimit, jokersLimit);
    }

    /** Hides the views of the rule while value is set. */
    public static void setViewVisibility(View root, int[] rule, int visibility, boolean value) {
        if (value)
            for (int id : rule)
                root.findViewById(id).setVisibility(visibility);
    }

    /** Sets the visibility of the views and of the layouts that hold them. */
    public static void setViewsVisibility(View root, ArrayList<Integer> viewIds, int visibility, ArrayList<Integer> layoutIds) {
        for (List<Integer> ids : Arrays.asList(viewIds, layoutIds))
            for (int id : ids) {
                View view = root.findViewById(id);
                if (view != null)
                    view.setVisibility(visibility);
            }
    }

    /** Shows or hides a section, turning its arrow. */
    public static void toggleSection(View root, int containerId, int arrowId, int duration) {
        View container = root.findViewById(containerId);
        boolean show = container.getVisibility() != View.VISIBLE;
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        root.findViewById(arrowId).animate().rotation(show ? 180 : 0).setDuration(duration);
    }

    /** Shows or hides the chosen numbers' and jokers' details. */
    public static void showChosenDetails(AppSettings settings, View root) {
        for (int id : new int[]{R.id.userChosenNumbersDetails, R.id.userChosenJokersDetails}) {
            View details = root.findViewById(id);
            details.setVisibility(details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** The purchase item shows the user's level; its view takes the purchase click. */
    public static View setupPurchaseMenuItem(Activity activity, MenuItem item, int level) {
        item.setActionView(R.layout.purchase_menu_item);
        TextView view = (TextView) item.getActionView();
        view.setText(MessageFormat.format(activity.getString(R.string.gen_level), level));
        return view;
    }

    /** The label to animate for a pressed row: its first text, or null for other views. */
    public static TextView findAnimationTarget(View view, View root, Animation animation) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView ? (TextView) ((ViewGroup) view).getChildAt(0) : null;
    }

    /** The draw info of a draw info cell; an empty one (label null) for other views. */
    public static DrawInfo getDrawInfo(View root, Activity activity, View view, AppSettings settings) {
        Object info = view.getTag(R.id.chosenLastDrawn);
        return info instanceof DrawInfo ? (DrawInfo) info : new DrawInfo();
    }

    /** True when the chosen numbers have statistics (numbers chosen, and draws stored). */
    public static boolean canShowSelectionStats(View root) {
        return root.findViewById(R.id.userChosenNumbersInfo).isEnabled();
    }

    /**
     * A statistics view pressed while the draws or jokers table is empty: says there are no
     * records and consumes the press.
     */
    public static boolean handleRestrictedClick(Activity activity, AppSettings settings, String dbName, View root, String drawsTable, String jokersTable, int viewId, boolean longClick) {
        View view = root.findViewById(viewId);
        if (view == null || !STATS_TAG.equals(view.getTag()))
            return false;
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        boolean empty = DatabaseUtils.queryNumEntries(db, drawsTable) == 0 || DatabaseUtils.queryNumEntries(db, jokersTable) == 0;
        AppUtils.closeDatabase(db);
        if (empty)
            AppUtils.showMessage(activity, activity.getString(R.string.statsNoRecordsToShow), Toast.LENGTH_SHORT, true);
        return empty;
    }

    // ---- Cells, values and statistics ----

    /**
     * Writes the state into the cells (values when asked, colours always) and the chosen views.
     * A tap's change (refreshInfo) is kept as the selection for the draw shown.
     */
    public static void updateNumbersStateViews(Activity activity, AppSettings settings, View root, NumberViewHolder numberViews, NumbersState state, boolean refreshInfo, boolean showValues) {
        if (refreshInfo)
            storeManualSelection(activity, state, text(root, R.id.txtViewDrawIDToStoreCol));
        styleCells(activity, settings, numberViews, state, showValues);
        ((TextView) root.findViewById(R.id.excludedCombinationsText)).setText(MessageFormat.format(activity.getString(R.string.gen_excluded_combinations), state.excludedCombinations.size()));
        if (refreshInfo || showValues)
            updateChosenViews(activity, settings, root, numberViews);
    }

    private static void styleCells(Activity activity, AppSettings settings, NumberViewHolder views, NumbersState state, boolean showValues) {
        for (int i = 0; i < settings.limits.maxNumbers; i++)
            styleCell(views.numbers[i], state.numbers[i], state.numbersEnabled[i], state.numbersExcluded[i], showValues, activity.getString(R.string.numberDefaultNull), activity.getResources().getColor(R.color.numbersColor));
        for (int i = 0; i < settings.limits.maxJokers; i++)
            styleCell(views.jokers[i], state.jokers[i], state.jokersEnabled[i], state.jokersExcluded[i], showValues, activity.getString(R.string.jokerDefaultNull), activity.getResources().getColor(R.color.jockerColor));
    }

    /** A cell shows its value; selected marks it enabled, activated excluded (struck through). */
    private static void styleCell(TextView cell, int value, boolean enabled, boolean excluded, boolean showValue, String nullText, int color) {
        if (showValue)
            cell.setText(value == 0 ? nullText : String.valueOf(value));
        cell.setSelected(enabled);
        cell.setActivated(excluded);
        cell.setTextColor(enabled ? ENABLED_COLOR : excluded ? Color.GRAY : color);
        cell.setPaintFlags(excluded ? cell.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : cell.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Counts the statistics of the chosen numbers and jokers from the draws and shows them. */
    public static void updateChosenViews(Activity activity, AppSettings settings, View root, NumberViewHolder numberViews) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, DB_NAME);
        ArrayList<RowBuilder.Row> draws = RowBuilder.readRows(db, RowBuilder.DRAWS), jokers = RowBuilder.readRows(db, RowBuilder.JOKERS);
        AppUtils.closeDatabase(db);
        showChosen(activity, settings, root, numberViews, draws, jokers);
    }

    /**
     * Fills each shown cell's stats (times drawn; draws since last drawn, 0 for the last draw),
     * the chosen numbers' and jokers' info and details, and the draw info cell (the last draw
     * that holds all the chosen numbers). Rows are newest first.
     */
    static void showChosen(Activity activity, AppSettings settings, View root, NumberViewHolder views, List<RowBuilder.Row> draws, List<RowBuilder.Row> jokers) {
        ArrayList<Integer> numbers = fillStats(activity, views.numbers, views.numberStats, views.numberExtraStats, settings.limits.maxNumbers, draws);
        ArrayList<Integer> chosenJokers = fillStats(activity, views.jokers, views.jokerStats, views.jokerExtraStats, settings.limits.maxJokers, jokers);
        showInfo(activity, root, R.id.userChosenNumbersInfo, R.id.userChosenNumbersDetails, R.string.gen_chosen_numbers, numbers, !draws.isEmpty());
        showInfo(activity, root, R.id.userChosenJokersInfo, R.id.userChosenJokersDetails, R.string.gen_chosen_jokers, chosenJokers, !jokers.isEmpty());

        DrawInfo info = new DrawInfo();
        info.label = activity.getString(R.string.statsDefaultNull);
        if (numbers.size() >= settings.limits.minNumbers) {
            ArrayList<RowBuilder.Row> found = RowBuilder.filter(draws, numbers);
            info.label = found.isEmpty() ? activity.getString(R.string.wordNEVER) : String.valueOf(found.get(0).drawId);
            if (!found.isEmpty()) {
                info.details = found.get(0).toString();
                info.details += " +";
                for (RowBuilder.Row row : jokers)
                    for (int joker : row.drawId == found.get(0).drawId ? row.values : new int[0])
                        info.details += " " + joker;
            }
        }
        TextView cell = (TextView) root.findViewById(R.id.chosenLastDrawn);
        cell.setText(MessageFormat.format(activity.getString(R.string.gen_last_drawn_together), info.label));
        cell.setTag(R.id.chosenLastDrawn, info);
    }

    private static ArrayList<Integer> fillStats(Activity activity, TextView[] cells, TextView[] stats, TextView[] extra, int shown, List<RowBuilder.Row> rows) {
        ArrayList<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            int value = cellValue(cells[i]), count = 0, since = -1;
            for (int r = 0; r < rows.size(); r++)
                if (rows.get(r).contains(value)) {
                    count++;
                    if (since < 0)
                        since = r;
                }
            if (value > 0 && !cells[i].isActivated())
                chosen.add(value);
            boolean none = value == 0 || rows.isEmpty();
            stats[i].setText(none ? activity.getString(R.string.statsDefaultNull) : String.valueOf(count));
            extra[i].setText(none ? activity.getString(R.string.statsDefaultNull) : since < 0 ? activity.getString(R.string.wordNEVER) : String.valueOf(since));
        }
        return chosen;
    }

    private static void showInfo(Activity activity, View root, int infoId, int detailsId, int textId, ArrayList<Integer> chosen, boolean haveDraws) {
        TextView info = (TextView) root.findViewById(infoId);
        info.setText(MessageFormat.format(activity.getString(textId), chosen.size()));
        info.setEnabled(haveDraws && !chosen.isEmpty());
        ArrayList<Integer> sorted = new ArrayList<>(chosen);
        Collections.sort(sorted);
        ((TextView) root.findViewById(detailsId)).setText(TextUtils.join(", ", sorted));
    }

    /** The cell's number, 0 when it shows none. */
    static int cellValue(TextView cell) {
        String text = cell.getText().toString().trim();
        return text.length() > 0 && TextUtils.isDigitsOnly(text) ? Integer.parseInt(text) : 0;
    }

    /**
     * The hot (most drawn) and cold (least drawn) numbers and jokers of the last draws; the
     * purchase listener, when given, takes the view's clicks.
     */
    public static void setupHotColdStats(Activity activity, View root, AppSettings settings, View.OnClickListener purchaseClick, int color, int drawsCount) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, DB_NAME);
        ArrayList<RowBuilder.Row> draws = RowBuilder.select(RowBuilder.readRows(db, RowBuilder.DRAWS), null, null, null, drawsCount);
        ArrayList<RowBuilder.Row> jokers = RowBuilder.select(RowBuilder.readRows(db, RowBuilder.JOKERS), null, null, null, drawsCount);
        AppUtils.closeDatabase(db);
        AppSettings.DrawConfig c = settings.drawConfig;
        String[] numbers = hotCold(RowBuilder.countDrawn(draws, c.numbersRangeEnd), c.numbersRangeStart, c.defaultNumbers);
        String[] hotColdJokers = hotCold(RowBuilder.countDrawn(jokers, c.jokersRangeEnd), c.jokersRangeStart, c.defaultJokers);
        TextView view = (TextView) root.findViewById(R.id.hotColdStats);
        view.setText(MessageFormat.format(activity.getString(R.string.gen_hot_cold), draws.size(), numbers[0], numbers[1], hotColdJokers[0], hotColdJokers[1]));
        view.setTextColor(color);
        if (purchaseClick != null)
            view.setOnClickListener(purchaseClick);
    }

    /** The top and bottom `size` values by count (ties by value), each as "a, b, c". */
    static String[] hotCold(final int[] counts, int start, int size) {
        ArrayList<Integer> values = new ArrayList<>();
        for (int v = start; v < counts.length; v++)
            values.add(v);
        Collections.sort(values, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts[b] != counts[a] ? counts[b] - counts[a] : a - b;
            }
        });
        List<Integer> hot = new ArrayList<>(values.subList(0, size)), cold = new ArrayList<>(values.subList(values.size() - size, values.size()));
        Collections.sort(hot);
        Collections.sort(cold);
        return new String[]{TextUtils.join(", ", hot), TextUtils.join(", ", cold)};
    }

    // ---- Enabling, the value dialog ----

    /**
     * A cell may be enabled while the column keeps room for it: at most the standard column's
     * count (5 numbers, 2 jokers) when limited by the standard, else the cells shown.
     */
    public static boolean canEnableNumber(Activity activity, AppSettings settings, String dbName, NumberViewHolder numberViews, boolean isJoker, boolean limitedByStandard, boolean[] numbersEnabled, int position, String drawId, boolean jokerCell) {
        int room = columnSize(settings, isJoker, limitedByStandard);
        if (countSelected(isJoker ? numberViews.jokers : numberViews.numbers, isJoker ? settings.limits.maxJokers : settings.limits.maxNumbers, position) < room)
            return true;
        AppUtils.showMessage(activity, MessageFormat.format(activity.getString(R.string.gen_fixed_limit), room), Toast.LENGTH_SHORT, true);
        return false;
    }

    /** Values a column holds: the standard column's when limited, else the cells shown. */
    static int columnSize(AppSettings settings, boolean isJoker, boolean limitedByStandard) {
        if (isJoker)
            return limitedByStandard ? settings.drawConfig.defaultJokers : settings.limits.maxJokers;
        return limitedByStandard ? settings.drawConfig.defaultNumbers : settings.limits.maxNumbers;
    }

    private static int countSelected(TextView[] cells, int shown, int except) {
        int count = 0;
        for (int i = 0; i < shown; i++)
            if (i != except && cells[i].isSelected())
                count++;
        return count;
    }

    private static int countTrue(boolean[] flags, int shown, int except) {
        int count = 0;
        for (int i = 0; i < shown; i++)
            if (i != except && flags[i])
                count++;
        return count;
    }

    /** A dialog with a number input and the exclude option. */
    public static ValueDialogHolder createValueDialog(Activity activity) {
        ValueDialogHolder holder = new ValueDialogHolder();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 0);
        holder.valueInput = new EditText(activity);
        holder.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.optionBox = new CheckBox(activity);
        holder.optionBox.setText(R.string.gen_exclude_value);
        layout.addView(holder.valueInput);
        layout.addView(holder.optionBox);
        holder.builder = new AlertDialog.Builder(activity).setView(layout);
        return holder;
    }

    /** Titles the dialog with the range, presets the cell's value and exclusion, and shows it. */
    public static void prepareValueDialog(Activity activity, AppSettings settings, ValueDialogHolder holder, NumberViewHolder numberViews, boolean[] numbersEnabled, boolean[] jokersEnabled, boolean[] numbersExcluded, boolean[] jokersExcluded, int position, boolean isJoker, boolean limitedByStandard) {
        AppSettings.DrawConfig c = settings.drawConfig;
        holder.builder.setTitle(MessageFormat.format(activity.getString(R.string.gen_value_title), isJoker ? c.jokersRangeStart : c.numbersRangeStart, isJoker ? c.jokersRangeEnd : c.numbersRangeEnd));
        int value = cellValue((isJoker ? numberViews.jokers : numberViews.numbers)[position]);
        holder.valueInput.setText(value > 0 ? String.valueOf(value) : "");
        holder.optionBox.setChecked((isJoker ? jokersExcluded : numbersExcluded)[position]);
        holder.builder.show();
    }

    /**
     * Sets the cell to the typed value, excluded when asked, else enabled while the column has
     * room; refuses (with a message) a value out of the game's range or held by another cell.
     */
    public static boolean applyDialogValue(Activity activity, AppSettings settings, String dbName, View root, NumberViewHolder numberViews, boolean plusVersion, boolean exclude, boolean limitedByStandard, GenerateCallbacks callbacks, View.OnClickListener click, View.OnLongClickListener longClick, NumbersState state, int position, String drawId, boolean isJoker, String text) {
        AppSettings.DrawConfig c = settings.drawConfig;
        int start = isJoker ? c.jokersRangeStart : c.numbersRangeStart, end = isJoker ? c.jokersRangeEnd : c.numbersRangeEnd;
        int[] values = isJoker ? state.jokers : state.numbers;
        boolean[] enabled = isJoker ? state.jokersEnabled : state.numbersEnabled;
        int shown = isJoker ? settings.limits.maxJokers : settings.limits.maxNumbers;
        int value = text.trim().length() > 0 && text.trim().length() < 4 && TextUtils.isDigitsOnly(text.trim()) ? Integer.parseInt(text.trim()) : -1;
        String error = value < start || value > end ? MessageFormat.format(activity.getString(R.string.gen_value_out_of_range), start, end) : null;
        for (int i = 0; i < shown && error == null; i++)
            if (i != position && values[i] == value)
                error = MessageFormat.format(activity.getString(R.string.gen_value_used), value);
        if (error != null) {
            AppUtils.showMessage(activity, error, Toast.LENGTH_SHORT, true);
            return false;
        }
        values[position] = value;
        (isJoker ? state.jokersExcluded : state.numbersExcluded)[position] = exclude;
        enabled[position] = !exclude && countTrue(enabled, shown, position) < columnSize(settings, isJoker, limitedByStandard);
        updateNumbersStateViews(activity, settings, root, numberViews, state, false, true);
        return true;
    }

    /** Limiting to the standard column drops the enabled values it has no room for. */
    public static void onLimitedByStandardChanged(Activity activity, AppSettings settings, NumbersState state, NumberViewHolder numberViews, CheckBox selectNumbersBox, CheckBox limitedBox) {
        if (!limitedBox.isChecked())
            return;
        keepFirst(state.numbersEnabled, settings.limits.maxNumbers, settings.drawConfig.defaultNumbers);
        keepFirst(state.jokersEnabled, settings.limits.maxJokers, settings.drawConfig.defaultJokers);
        styleCells(activity, settings, numberViews, state, false);
    }

    private static void keepFirst(boolean[] enabled, int shown, int room) {
        for (int i = 0, kept = 0; i < shown; i++)
            if (enabled[i] && ++kept > room)
                enabled[i] = false;
    }

    /**
     * Using the fixed numbers again while more are enabled than the standard column holds lifts
     * the standard limit.
     */
    public static void onSelectedNumbersChanged(AppSettings settings, NumbersState state, CheckBox selectNumbersBox, CheckBox limitedBox) {
        if (selectNumbersBox.isChecked() && countTrue(state.numbersEnabled, settings.limits.maxNumbers, -1) > settings.drawConfig.defaultNumbers)
            limitedBox.setChecked(false);
    }

    /** Lists the excluded combinations in a message; the screen's dialog edits them. */
    public static void showExcludedCombinations(Activity activity, NumbersState state, String drawId, GenerateCallbacks callbacks) {
        AppUtils.showMessage(activity, MessageFormat.format(activity.getString(R.string.gen_excluded_combinations), state.excludedCombinations.size())
                + (state.excludedCombinations.isEmpty() ? "" : "\n" + TextUtils.join("\n", state.excludedCombinations)), Toast.LENGTH_LONG, true);
    }

    // ---- Generation ----

    /**
     * The generation request from the state and the boxes: the column's size (the standard one
     * when limited, else the cells shown), the enabled and excluded values in force, the
     * excluded combinations and, unless withoutFilters, the active filters. A generation request
     * (not a manual one) joins the column history.
     */
    public static GeneratedColumn buildColumn(Activity activity, AppSettings settings, NumbersState state, NumberViewHolder numberViews, ArrayList<GeneratedColumn> history, TextView drawIdView, CheckBox limitedBox, CheckBox selectNumbersBox, CheckBox selectJokersBox, CheckBox excludedNumbersBox, CheckBox excludedJokersBox, SeekBar seekBar, boolean manualSelection, boolean withoutFilters) {
        GeneratedColumn column = withoutFilters ? new GeneratedColumn(settings) : ColumnUtils.activeFilters(activity, settings);
        column.numbersCount = columnSize(settings, false, limitedBox.isChecked());
        column.jokersCount = columnSize(settings, true, limitedBox.isChecked());
        collect(state.numbers, state.numbersEnabled, settings.limits.maxNumbers, selectNumbersBox.isChecked(), column.enabledNumbers);
        collect(state.numbers, state.numbersExcluded, settings.limits.maxNumbers, excludedNumbersBox.isChecked(), column.excludedNumbers);
        collect(state.jokers, state.jokersEnabled, settings.limits.maxJokers, selectJokersBox.isChecked(), column.enabledJokers);
        collect(state.jokers, state.jokersExcluded, settings.limits.maxJokers, excludedJokersBox.isChecked(), column.excludedJokers);
        column.excludedCombinations.addAll(state.excludedCombinations);
        column.numbersToFind = seekBar.getProgress();
        column.drawId = drawIdView.getText().toString();
        if (!manualSelection)
            history.add(column);
        return column;
    }

    private static void collect(int[] values, boolean[] flags, int shown, boolean inForce, ArrayList<Integer> into) {
        for (int i = 0; i < shown && inForce; i++)
            if (flags[i] && values[i] > 0)
                into.add(values[i]);
    }

    /**
     * A random sorted pick of size values from start to end: all the fixed ones and none of the
     * excluded; null when no such pick exists.
     */
    static int[] pick(int start, int end, List<Integer> fixed, List<Integer> excluded, int size, Random random) {
        ArrayList<Integer> free = new ArrayList<>();
        for (int v = start; v <= end; v++)
            if (!fixed.contains(v) && !excluded.contains(v))
                free.add(v);
        if (fixed.size() > size || fixed.size() + free.size() < size)
            return null;
        Collections.shuffle(free, random);
        TreeSet<Integer> values = new TreeSet<>(fixed);
        values.addAll(free.subList(0, size - fixed.size()));
        int[] pick = new int[size];
        int i = 0;
        for (int v : values)
            pick[i++] = v;
        return pick;
    }

    /** A column as the lists show it: "3 17 25 40 48 + 2 9". */
    static String columnText(int[] numbers, int[] jokers) {
        StringBuilder text = new StringBuilder();
        for (int n : numbers)
            text.append(text.length() > 0 ? " " : "").append(n);
        text.append(" +");
        for (int j : jokers)
            text.append(' ').append(j);
        return text.toString();
    }

    /**
     * Generates the count of columns asked for that obey the request (GenerateScreenHelper's
     * buildColumn) and its filters, each different; stops when cancelled, and after
     * MAX_ATTEMPTS tries for one column. Each column made is kept in the rejected list (so it is
     * not made again while the request stays the same) and in the request's result; the first
     * one goes into the free cells, all of them into the list below the button.
     */
    public static class GenerateTask extends AsyncTask<GeneratedColumn, Void, ArrayList<int[][]>> {
        private final Activity activity;
        private final AppSettings settings;
        private final GenerateCallbacks callbacks;
        private final View.OnClickListener click;
        private final View.OnLongClickListener longClick;
        private final Fragment host;
        private final View root;
        private final NumberViewHolder numberViews;
        private final SharedPreferences prefs;
        private final int count;
        private GeneratedColumn column;

        public GenerateTask(Activity activity, AppSettings settings, String dbName, GenerateCallbacks callbacks, View.OnClickListener click, View.OnLongClickListener longClick, Fragment host, View root, NumberViewHolder numberViews, SharedPreferences prefs, AppSettings.DisplayData displayOptions, boolean plusVersion, int count) {
            this.activity = activity;
            this.settings = settings;
            this.callbacks = callbacks;
            this.click = click;
            this.longClick = longClick;
            this.host = host;
            this.root = root;
            this.numberViews = numberViews;
            this.prefs = prefs;
            this.count = count;
        }

        @Override
        protected void onPreExecute() {
            ((TextView) root.findViewById(R.id.buttonGenerateFab)).setText(R.string.gen_stop);
        }

        @Override
        protected ArrayList<int[][]> doInBackground(GeneratedColumn... columns) {
            column = columns[0];
            if (column.result == null)
                column.result = new GeneratedResult();
            ArrayList<String> rejected = callbacks.getRejectedNumbers();
            AppSettings.DrawConfig c = settings.drawConfig;
            Random random = new Random();
            ArrayList<int[][]> made = new ArrayList<>();
            while (made.size() < count && !isCancelled()) {
                int[][] found = null;
                for (int attempt = 0; attempt < MAX_ATTEMPTS && found == null && !isCancelled(); attempt++) {
                    int[] numbers = pick(c.numbersRangeStart, c.numbersRangeEnd, column.enabledNumbers, column.excludedNumbers, column.numbersCount, random);
                    int[] jokers = pick(c.jokersRangeStart, c.jokersRangeEnd, column.enabledJokers, column.excludedJokers, column.jokersCount, random);
                    if (numbers == null || jokers == null)
                        return made;
                    if (!rejected.contains(columnText(numbers, jokers)) && !column.holdsExcludedCombination(numbers) && column.matchesFilters(numbers, jokers))
                        found = new int[][]{numbers, jokers};
                }
                if (found == null)
                    break;
                rejected.add(columnText(found[0], found[1]));
                column.result.numbers.add(found[0]);
                column.result.jokers.add(found[1]);
                made.add(found);
            }
            return made;
        }

        @Override
        protected void onCancelled(ArrayList<int[][]> made) {
            ((TextView) root.findViewById(R.id.buttonGenerateFab)).setText(R.string.gen_generate);
        }

        @Override
        protected void onPostExecute(ArrayList<int[][]> made) {
            if (host != null && !host.isAdded())
                return;
            ((TextView) root.findViewById(R.id.buttonGenerateFab)).setText(R.string.gen_generate);
            if (made.isEmpty()) {
                AppUtils.showMessage(activity, activity.getString(R.string.gen_no_column), Toast.LENGTH_LONG, true);
                return;
            }
            StringBuilder list = new StringBuilder();
            for (int[][] madeColumn : made)
                list.append(list.length() > 0 ? "\n" : "").append(columnText(madeColumn[0], madeColumn[1]));
            ((TextView) root.findViewById(R.id.generatedColumnsText)).setText(list);
            NumbersState state = callbacks.getNumbersState();
            fillFreeCells(state.numbers, state.numbersEnabled, state.numbersExcluded, settings.limits.maxNumbers, made.get(0)[0], column.enabledNumbers, column.excludedNumbers);
            fillFreeCells(state.jokers, state.jokersEnabled, state.jokersExcluded, settings.limits.maxJokers, made.get(0)[1], column.enabledJokers, column.excludedJokers);
            refreshPickerBoard(false, true, settings, root, numberViews, activity.getString(R.string.numberDefaultNull), activity.getString(R.string.jokerDefaultNull), click, longClick);
            callbacks.refreshStateViews();
            if (prefs.getBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", false)) {
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_ACK, 300);
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tone.release();
                    }
                }, 300);
            }
        }
    }

    /**
     * The cells that hold an enabled or excluded value in force keep it; the others take the
     * column's other values in order (empty when none is left) and are plain.
     */
    static void fillFreeCells(int[] values, boolean[] enabled, boolean[] excluded, int shown, int[] column, List<Integer> enabledInForce, List<Integer> excludedInForce) {
        ArrayList<Integer> rest = new ArrayList<>();
        for (int v : column)
            if (!enabledInForce.contains(v))
                rest.add(v);
        int next = 0;
        for (int i = 0; i < shown; i++)
            if (!(enabled[i] && enabledInForce.contains(values[i])) && !(excluded[i] && excludedInForce.contains(values[i]))) {
                values[i] = next < rest.size() ? rest.get(next++) : 0;
                enabled[i] = excluded[i] = false;
            }
    }

    // ---- Storing ----

    /**
     * Stores the column of the cells (the values of the shown, not excluded cells) in the user
     * archive once for each draw id, and publishes it to the draws server when the user chose
     * to publish columns. A column with fewer values than the standard one is not stored.
     */
    public static void storeColumns(Activity activity, AppSettings settings, String dbName, String serverUrl, HashMap<String, String> serverParams, String drawsTable, String jokersTable, View root, NumberViewHolder numberViews, View.OnClickListener click, View.OnLongClickListener longClick, final int[] drawIds, String[] numbers, String[] jokers) {
        final String numbersText = storedValues(numbers, numberViews.numbers, settings.drawConfig.defaultNumbers);
        final String jokersText = storedValues(jokers, numberViews.jokers, settings.drawConfig.defaultJokers);
        if (numbersText == null || jokersText == null) {
            AppUtils.showMessage(activity, MessageFormat.format(activity.getString(R.string.gen_store_incomplete), settings.drawConfig.defaultNumbers, settings.drawConfig.defaultJokers), Toast.LENGTH_SHORT, true);
            return;
        }
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (int drawId : drawIds) {
            ContentValues row = new ContentValues();
            row.put("drawId", drawId);
            row.put("numbers", numbersText);
            row.put("jokers", jokersText);
            row.put("created", created);
            db.insert(RowBuilder.ARCHIVE, null, row);
        }
        AppUtils.closeDatabase(db);
        loadUserArchive(activity, settings, dbName, null, root, "", "");
        AppUtils.showMessage(activity, MessageFormat.format(activity.getString(R.string.gen_stored), drawIds.length), Toast.LENGTH_SHORT, true);

        if (AppUtils.getPreferences(activity).getBoolean("usrChoosePublishColumns", true)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (int drawId : drawIds)
                        NetworkClient.publishColumn(activity, serverUrl, serverParams, drawId, numbersText, jokersText);
                }
            });
        }
    }

    /** The sorted values "a,b,c" of the cells that hold one and are not excluded; null when fewer than min. */
    static String storedValues(String[] texts, TextView[] cells, int min) {
        TreeSet<Integer> values = new TreeSet<>();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i].trim();
            if (!cells[i].isActivated() && text.length() > 0 && TextUtils.isDigitsOnly(text))
                values.add(Integer.parseInt(text));
        }
        return values.size() < min ? null : TextUtils.join(",", values);
    }

    /**
     * Saves a manual column in the background: keeps the selection for its draw
     * (storeManualSelection) and reads the draws for the cells' stats, which it then shows.
     */
    public static class SaveColumnsTask extends AsyncTask<GeneratedColumn, Void, List<List<RowBuilder.Row>>> {
        private final Activity activity;
        private final AppSettings settings;
        private final String dbName;
        private final View root;
        private final NumberViewHolder numberViews;
        private final NumbersState state;
        private final View.OnClickListener click;
        private final View.OnLongClickListener longClick;
        private final Fragment host;

        public SaveColumnsTask(Activity activity, AppSettings settings, String dbName, View root, boolean plusVersion, NumberViewHolder numberViews, NumbersState state, GenerateCallbacks callbacks, View.OnClickListener click, View.OnLongClickListener longClick, Fragment host) {
            this.activity = activity;
            this.settings = settings;
            this.dbName = dbName;
            this.root = root;
            this.numberViews = numberViews;
            this.state = state;
            this.click = click;
            this.longClick = longClick;
            this.host = host;
        }

        @Override
        protected List<List<RowBuilder.Row>> doInBackground(GeneratedColumn... columns) {
            GeneratedColumn column = columns[0];
            storeManualSelection(activity, state, column.drawId);
            SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
            List<List<RowBuilder.Row>> rows = Arrays.<List<RowBuilder.Row>>asList(RowBuilder.readRows(db, RowBuilder.DRAWS), RowBuilder.readRows(db, RowBuilder.JOKERS));
            AppUtils.closeDatabase(db);
            return rows;
        }

        @Override
        protected void onPostExecute(List<List<RowBuilder.Row>> rows) {
            if (host != null && !host.isAdded())
                return;
            refreshPickerBoard(false, true, settings, root, numberViews, activity.getString(R.string.numberDefaultNull), activity.getString(R.string.jokerDefaultNull), click, longClick);
            styleCells(activity, settings, numberViews, state, true);
            showChosen(activity, settings, root, numberViews, rows.get(0), rows.get(1));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
