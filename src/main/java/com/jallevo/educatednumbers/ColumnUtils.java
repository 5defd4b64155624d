package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The main activity's shared helpers: screens and the navigation drawer, the action bar, the
 * user's level, the filters drawer (collect, store, restore and apply the filters), push messages
 * shown in the app and the draw counts.
 */
public class ColumnUtils {

    /** The preference that keeps the last used filters across restarts. */
    public static final String LAST_USED_FILTERS = "lastUsedFilters";

    private static final String DB_NAME = "jallevo.eujackpot.db";

    /** Drawer positions whose counters show the stored columns and the stored draws. */
    private static final int COLUMNS_ITEM = 2, DRAWS_ITEM = 3;

    // ---- Screens and the action bar ----

    /**
     * Shows the fragment in the frame container. The screen name leaves the action bar's subtitle
     * until the new screen sets its own (getCurrentMenuIndex reads it).
     */
    public static void replaceFragment(Activity activity, FragmentManager manager, Fragment fragment) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            setActionBarText(((AppCompatActivity) activity).getSupportActionBar(), null);
        }
        commitTransaction(activity, manager.beginTransaction()
                .setCustomAnimations(R.animator.fragment_slide_in_left, R.animator.fragment_slide_in_right)
                .replace(R.id.frame_container, fragment));
    }

    /** Commits the transaction; the state may be saved already when a push message arrives. */
    public static void commitTransaction(Activity activity, FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
    }

    /**
     * The shown screen's number: the drawer position whose title the action bar shows as the
     * screen name (its subtitle, else its title), or -1.
     */
    public static int getCurrentMenuIndex(Activity activity, ActionBar actionBar) {
        CharSequence shown = actionBar.getSubtitle() != null && actionBar.getSubtitle().length() > 0
                ? actionBar.getSubtitle() : actionBar.getTitle();
        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_items);
        for (int i = 0; shown != null && i < titles.length; i++) {
            if (Html.fromHtml(titles[i]).toString().equals(shown.toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the screen name under the app's title, which selectNavItem keeps on the app's name;
     * null or empty shows none.
     */
    public static void setActionBarText(ActionBar actionBar, CharSequence text) {
        actionBar.setSubtitle(text == null || text.length() == 0 ? null : text);
    }

    /** Sets the action bar's subtitle (the screen name); empty shows none. */
    public static void setActionBarSubtitle(ActionBar actionBar, SpannableString text) {
        setActionBarText(actionBar, text);
    }

    // ---- The navigation drawer ----

    /**
     * One entry a drawer position (0-16, the screen numbers) with its title and icon. Items 9
     * (data) and 16 (affiliates) stay listed whatever the two flags say, since the positions are
     * the screen numbers and both screens are reached from the drawer.
     */
    public static ArrayList<DrawEntry> buildNavItems(String[] titles, TypedArray icons, boolean newsEnabled, boolean affiliatesEnabled) {
        ArrayList<DrawEntry> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new DrawEntry(titles[i], icons.getResourceId(i, 0)));
        }
        icons.recycle();
        return items;
    }

    /**
     * Sets up the navigation drawer: the list's adapter, the app's title with the first screen's
     * name under it, and the toggle that opens the left drawer from the toolbar. The filters
     * drawer needs nothing here: generation reads its panel as it stands (activeFilters).
     */
    public static ActionBarDrawerToggle setUpDrawer(Activity activity, ActionBar actionBar, Toolbar toolbar, ListView drawerList,
                                                    NavDrawerAdapter adapter, SpannableString titleText, String firstTitle,
                                                    DrawerLayout drawerLayout, LinearLayout rightDrawer, ColumnDialogHelper panel,
                                                    AppSettings settings, View contentView) {
        drawerList.setAdapter(adapter);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(titleText);
        setActionBarText(actionBar, Html.fromHtml(firstTitle));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.filter_drawer_open, R.string.filter_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        return toggle;
    }

    /**
     * The start screen's arguments: the intent's extras, with GCMselectedScreen kept only for
     * the screens a push notification opens (0, 2, 3; else 0) and isFirstRun. The drawer's
     * counters are refreshed too.
     */
    public static Bundle buildStartArguments(Activity activity, AppSettings settings, String dbName, ArrayList<DrawEntry> navItems,
                                             ListView drawerList, Bundle extras) {
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        int screen = args.getInt("GCMselectedScreen", 0);
        args.putInt("GCMselectedScreen", screen == COLUMNS_ITEM || screen == DRAWS_ITEM ? screen : 0);
        args.putBoolean("isFirstRun", PackageUtils.isFirstRun(false, activity));
        refreshNavItems(activity, settings, dbName, navItems, drawerList, "", "");
        return args;
    }

    /**
     * Puts the stored columns and the stored draws (up to the given draw id and date, empty for
     * all) into the drawer's counters and redraws the list.
     */
    public static void refreshNavItems(Context ctx, AppSettings settings, String dbName, ArrayList<DrawEntry> navItems,
                                       ListView drawerList, String drawId, String drawDate) {
        refreshCounters(ctx, settings, dbName, navItems, drawerList, RowBuilder.DRAWS, RowBuilder.JOKERS, drawId, drawDate);
    }

    /**
     * Counts the draws stored in both tables (up to the given draw id and date, empty for all)
     * for the home screen and shows the count in the activity's drawer.
     *
     * @return the count
     */
    public static int loadDraws(Activity activity, AppSettings settings, String dbName, String drawsTable, String jokersTable,
                                String drawId, String drawDate) {
        ListView list = activity.findViewById(R.id.list_slidermenu);
        ArrayList<DrawEntry> items = list != null && list.getAdapter() instanceof NavDrawerAdapter
                ? ((NavDrawerAdapter) list.getAdapter()).getEntries() : null;
        return refreshCounters(activity, settings, dbName, items, list, drawsTable, jokersTable, drawId, drawDate);
    }

    private static int refreshCounters(Context ctx, AppSettings settings, String dbName, ArrayList<DrawEntry> items, ListView list,
                                       String drawsTable, String jokersTable, String drawId, String drawDate) {
        SQLiteDatabase db = AppUtils.openDatabase(ctx, settings, dbName);
        String id = drawId == null ? "" : drawId, date = drawDate == null ? "" : drawDate;
        int draws = (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + drawsTable + " d JOIN " + jokersTable
                + " j ON j.drawId = d.drawId WHERE (? = '' OR d.drawId <= ?) AND (? = '' OR d.drawDate <= ?)",
                new String[]{id, id, date, date});
        int columns = (int) DatabaseUtils.queryNumEntries(db, RowBuilder.ARCHIVE);
        AppUtils.closeDatabase(db);
        if (items != null && items.size() > DRAWS_ITEM) {
            items.get(COLUMNS_ITEM).counter = columns;
            items.get(DRAWS_ITEM).counter = draws;
            if (list != null && list.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
        return draws;
    }

    /** The columns in the user archive, for one draw id or, with null, for all. */
    public static int countStoredColumns(Context ctx, String drawId) {
        SQLiteDatabase db = AppUtils.openDatabase(ctx, null, DB_NAME);
        int count = (int) (drawId == null ? DatabaseUtils.queryNumEntries(db, RowBuilder.ARCHIVE)
                : DatabaseUtils.queryNumEntries(db, RowBuilder.ARCHIVE, "drawId = ?", new String[]{drawId}));
        AppUtils.closeDatabase(db);
        return count;
    }

    /**
     * Handles the drawer toggle and the filters item (it opens the filters drawer, or closes it
     * and stores the filters); nothing while the filter task runs. Null for other items.
     */
    public static Boolean handleOptionsItem(MenuItem item, FilterTask filterTask, ActionBarDrawerToggle drawerToggle,
                                            DrawerLayout drawerLayout, LinearLayout leftDrawer, LinearLayout rightDrawer,
                                            Activity activity, AppSettings settings, View contentView, GeneratedColumn filters) {
        boolean running = filterTask != null && filterTask.getStatus() != AsyncTask.Status.FINISHED;
        if (item.getItemId() == R.id.actionBar_filters_drawer) {
            if (!running && drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
                applyFilters(activity, settings, contentView != null ? contentView : activity.findViewById(android.R.id.content), filters, true);
            } else if (!running) {
                drawerLayout.closeDrawer(leftDrawer);
                drawerLayout.openDrawer(rightDrawer);
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home && running) {
            return true;
        }
        return drawerToggle.onOptionsItemSelected(item) ? Boolean.TRUE : null;
    }

    // ---- Level and visibility ----

    /**
     * The level (1 free .. 4 extended filters) the settings are built for; with persist, it is
     * also kept as savedUserLevel.
     */
    public static int getSettingsLevel(Context ctx, int level, boolean persist) {
        int result = Math.max(1, Math.min(4, level));
        if (persist) {
            AppUtils.getPreferences(ctx).edit().putInt("savedUserLevel", result).apply();
        }
        return result;
    }

    /**
     * The new settings with the user's numbers and jokers counts kept; the views the old level hid
     * show again and those the new level hides (filters in the activity, extended stats on the
     * home view when given) hide; the reward layouts show only when asked and ads show.
     *
     * @param level the level the new settings were built for
     */
    public static AppSettings mergeSettings(Context ctx, AppSettings current, AppSettings fresh, int level, View contentView,
                                            View homeView, LinearLayout rewardLeft, LinearLayout rewardRight, boolean showRewards) {
        if (current != null) {
            fresh.gameSettings.numbersToGenerate = current.gameSettings.numbersToGenerate;
            fresh.gameSettings.jokersToGenerate = current.gameSettings.jokersToGenerate;
            setViewsVisibility(contentView, current.displaySettings.filterViewIds, View.VISIBLE, current.displaySettings.filterLayoutIds);
            if (homeView != null) {
                setViewsVisibility(homeView, current.displaySettings.generateViewIds, View.VISIBLE, current.displaySettings.generateLayoutIds);
            }
        }
        setViewsVisibility(contentView, fresh.displaySettings.filterViewIds, View.GONE, fresh.displaySettings.filterLayoutIds);
        if (homeView != null) {
            setViewsVisibility(homeView, fresh.displaySettings.generateViewIds, View.GONE, fresh.displaySettings.generateLayoutIds);
        }
        updateRewardLayouts(ctx, rewardLeft, rewardRight, showRewards && fresh.displaySettings.showAds);
        return fresh;
    }

    /** Sets the visibility of the views and of the layouts that hold them. */
    public static void setViewsVisibility(View root, ArrayList<Integer> viewIds, int visibility, ArrayList<Integer> layoutIds) {
        GenerateScreenHelper.setViewsVisibility(root, viewIds, visibility, layoutIds);
    }

    /** Shows or hides the reward layouts that exist. */
    public static void updateRewardLayouts(Context ctx, LinearLayout left, LinearLayout right, boolean visible) {
        for (LinearLayout layout : new LinearLayout[]{left, right}) {
            if (layout != null) {
                layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    // ---- Push messages ----

    /**
     * Shows a push message in a dialog: its text, else a text message's title and body or a
     * draw's id, date and numbers. A draw message also refreshes the drawer's counters and the
     * home screen when it shows.
     */
    public static void showPushMessage(Activity activity, String dbName, AppSettings settings, View fragmentView, MainCallbacks callbacks,
                                       ArrayList<DrawEntry> navItems, ListView drawerList, String message, String messageText) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        boolean isDraw = json.optBoolean("isDraw");
        String title = isDraw ? activity.getString(R.string.newDrawMessageGCM) : json.optString("messageTitle", activity.getString(R.string.info));
        String text = messageText;
        if (text == null) {
            text = isDraw ? json.optString("drawID") + " (" + DateFormatter.formatDate(json.optString("drawDate")) + "): "
                    + join(json.optJSONArray("numbers")) + " + " + join(json.optJSONArray("jokers"))
                    : json.optString("messageBody", message);
        }
        if (isDraw) {
            refreshNavItems(activity, settings, dbName, navItems, drawerList, "", "");
            GenerateScreenHelper.refreshGenerateView(activity, settings, dbName, fragmentView, callbacks,
                    AppUtils.getPreferences(activity).getBoolean("usrChooseStats", true));
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, null).show();
    }

    private static String join(JSONArray values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; values != null && i < values.length(); i++) {
            text.append(i > 0 ? " " : "").append(values.optInt(i));
        }
        return text.toString();
    }

    // ---- The filters drawer ----

    /**
     * Reads the panel into the column's filters. The full state keeps the values of the filters
     * that are off and the seek bars' ranges (the column's sizes) too; otherwise an off filter
     * carries no values. The jokers' filter counts only at the level that has it.
     */
    public static GeneratedColumn collectFilters(ColumnDialogHelper panel, GeneratedColumn column, boolean fullState) {
        column.checkSmallBig = panel.checkSmallBigBox.isChecked();
        column.isRelativeSmallBig = panel.relativeSmallBigBox.isChecked() && (fullState || column.checkSmallBig);
        column.minCountSmallBig = fullState || column.checkSmallBig ? panel.smallBigSeekBar.getProgress() : 0;
        column.filterSmallBigJoker = column.hasJokersFilter() && panel.filterSmallBigJokerBox.isChecked();
        column.isRelativeSmallBigJoker = panel.relativeSmallBigJokerBox.isChecked() && (fullState || column.filterSmallBigJoker);
        column.smallJokersSelected = fullState || column.filterSmallBigJoker ? panel.smallBigJokerSeekBar.getProgress() : 0;
        if (fullState) {
            column.numbersCount = panel.smallBigSeekBar.getMax();
            column.jokersCount = panel.smallBigJokerSeekBar.getMax();
        }
        return column;
    }

    /** Writes the column's filters onto the panel, its seek bars ranging over the column's sizes. */
    public static void applyFiltersToPanel(AppSettings settings, GeneratedColumn column, ColumnDialogHelper panel) {
        panel.setMaxes(column.numbersCount, column.jokersCount);
        panel.checkSmallBigBox.setChecked(column.checkSmallBig);
        panel.relativeSmallBigBox.setChecked(column.isRelativeSmallBig);
        panel.smallBigSeekBar.setProgress(column.minCountSmallBig);
        panel.filterSmallBigJokerBox.setChecked(column.filterSmallBigJoker);
        panel.relativeSmallBigJokerBox.setChecked(column.isRelativeSmallBigJoker);
        panel.smallBigJokerSeekBar.setProgress(column.smallJokersSelected);
        panel.updateLabels();
    }

    /** Turns every filter off, the seek bars ranging over the given column sizes. */
    public static void clearFilters(ColumnDialogHelper panel, int numbersCount, int jokersCount) {
        GeneratedColumn none = new GeneratedColumn(null);
        none.numbersCount = numbersCount;
        none.jokersCount = jokersCount;
        applyFiltersToPanel(null, none, panel);
    }

    /**
     * The filters as JSON under the criteria's keys; the full state adds the column's sizes
     * (numbersCount, jokersCount).
     */
    public static String toJson(GeneratedColumn column, boolean fullState) {
        try {
            JSONObject json = new JSONObject()
                    .put("checkSmallBig", column.checkSmallBig)
                    .put("isRelativeSmallBig", column.isRelativeSmallBig)
                    .put("minCountSmallBig", column.minCountSmallBig)
                    .put("filterSmallBigJoker", column.filterSmallBigJoker)
                    .put("isRelativeSmallBigJoker", column.isRelativeSmallBigJoker)
                    .put("smallJokersSelected", column.smallJokersSelected);
            if (fullState) {
                json.put("numbersCount", column.numbersCount).put("jokersCount", column.jokersCount);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A column with the filters of the JSON (single quotes allowed; keys it does not know are
     * ignored, missing ones are off); with withSizes, the sizes it holds replace the settings'
     * ones. Null, empty or broken JSON gives no filters.
     */
    public static GeneratedColumn columnFromJson(AppSettings settings, String json, boolean withSizes) {
        GeneratedColumn column = new GeneratedColumn(settings);
        if (json == null || json.length() == 0) {
            return column;
        }
        try {
            JSONObject filters = new JSONObject(json);
            column.checkSmallBig = filters.optBoolean("checkSmallBig");
            column.isRelativeSmallBig = filters.optBoolean("isRelativeSmallBig");
            column.minCountSmallBig = filters.optInt("minCountSmallBig");
            column.filterSmallBigJoker = column.hasJokersFilter() && filters.optBoolean("filterSmallBigJoker");
            column.isRelativeSmallBigJoker = filters.optBoolean("isRelativeSmallBigJoker");
            column.smallJokersSelected = filters.optInt("smallJokersSelected");
            if (withSizes) {
                column.numbersCount = filters.optInt("numbersCount", column.numbersCount);
                column.jokersCount = filters.optInt("jokersCount", column.jokersCount);
            }
        } catch (JSONException e) {
            AppUtils.logError("columnFromJson", e.toString());
        }
        return column;
    }

    /**
     * The filters generation applies: those the activity's filters drawer shows now, or none
     * where there is no drawer.
     */
    public static GeneratedColumn activeFilters(Activity activity, AppSettings settings) {
        View panelView = activity.findViewById(R.id.drawer_containerRight);
        GeneratedColumn column = new GeneratedColumn(settings);
        return panelView == null ? column : collectFilters(new ColumnDialogHelper(panelView, null), column, false);
    }

    /**
     * Keeps the filters as the last used ones; unless storeOnly, the home view's filter summary
     * shows them too.
     */
    public static void applyFilters(Activity activity, AppSettings settings, View view, GeneratedColumn filters, boolean storeOnly) {
        AppUtils.getPreferences(activity).edit().putString(LAST_USED_FILTERS, toJson(filters, true)).apply();
        if (!storeOnly) {
            showSummary(view, filters, null);
        }
    }

    /**
     * Writes the filters' rules (the jokers' one at the level that has it), and an extra line
     * when given, into the home view's summary.
     */
    static void showSummary(View view, GeneratedColumn filters, String extra) {
        LinearLayout summary = view == null ? null : (LinearLayout) view.findViewById(R.id.filtersViewConteiner);
        if (summary == null) {
            return;
        }
        Resources res = view.getResources();
        TextView text = new TextView(view.getContext());
        text.setText(ColumnDialogHelper.describe(res, res.getString(R.string.filter_numbers), filters.checkSmallBig, filters.isRelativeSmallBig, filters.minCountSmallBig)
                + (filters.hasJokersFilter() ? "\n" + ColumnDialogHelper.describe(res, res.getString(R.string.filter_jokers), filters.filterSmallBigJoker, filters.isRelativeSmallBigJoker, filters.smallJokersSelected) : "")
                + (extra == null ? "" : "\n" + extra));
        summary.removeAllViews();
        summary.addView(text);
    }

    /** Keeps the panel's whole state as the last used filters. */
    public static void storeFilterSettings(AppSettings settings, ColumnDialogHelper panel, SharedPreferences prefs) {
        prefs.edit().putString(LAST_USED_FILTERS, toJson(collectFilters(panel, new GeneratedColumn(settings), true), true)).apply();
    }

    /**
     * Writes the last used filters onto the panel when the user chose to restore them at start
     * (usrChooseRestoreLastUsedFiltersOnStart, as the settings screen keeps it).
     */
    public static void loadFilterSettings(Activity activity, AppSettings settings, ColumnDialogHelper panel, SharedPreferences prefs) {
        String saved = prefs.getString(LAST_USED_FILTERS, "");
        if (prefs.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false) && saved.length() > 0) {
            applyFiltersToPanel(settings, columnFromJson(settings, saved, true), panel);
        }
    }

    /**
     * Keeps the panel's current choices before a data download: in the history when given and in
     * the preferences under the key (null for the last used filters), where loadFilterSettings
     * finds them.
     */
    public static void storeChoices(Activity activity, AppSettings settings, ColumnDialogHelper panel, StatsHistory history, String key) {
        String choices = toJson(collectFilters(panel, new GeneratedColumn(settings), true), true);
        if (history != null) {
            history.choices = choices;
        }
        AppUtils.getPreferences(activity).edit().putString(key == null ? LAST_USED_FILTERS : key, choices).apply();
    }

    /**
     * The four criteria buttons and the panel's boxes report their clicks to the listener (the
     * activity); moving a seek bar rewrites the labels.
     */
    public static void setUpFilterListeners(AppSettings settings, final ColumnDialogHelper panel, View.OnClickListener listener) {
        for (int id : new int[]{R.id.tvExtendedCriteriaSave, R.id.tvExtendedCriteriaRestore, R.id.tvExtendedCriteriaClear,
                R.id.tvExtendedCriteriaSetSuggested, R.id.cbCheckSmallBig, R.id.cbRelativeSmallBig, R.id.cbFilterSmallBigJoker,
                R.id.cbRelativeSmallBigJoker}) {
            panel.root.findViewById(id).setOnClickListener(listener);
        }
        SeekBar.OnSeekBarChangeListener labels = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                panel.updateLabels();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        panel.smallBigSeekBar.setOnSeekBarChangeListener(labels);
        panel.smallBigJokerSeekBar.setOnSeekBarChangeListener(labels);
    }

    /** A click on one of the panel's boxes: the labels say the rules as they now stand. */
    public static void handleFilterClick(Activity activity, View view, View contentView) {
        new ColumnDialogHelper(contentView, null).updateLabels();
    }

    /**
     * The latest (or, with latest false, the earliest) request of the history with the same
     * selection as the column: sizes, enabled and excluded numbers and jokers; null when none.
     * A column without a selection (one built from the settings) stands for any request.
     */
    public static GeneratedColumn matchColumn(ArrayList<GeneratedColumn> history, GeneratedColumn column, boolean latest) {
        boolean any = column.enabledNumbers.isEmpty() && column.excludedNumbers.isEmpty()
                && column.enabledJokers.isEmpty() && column.excludedJokers.isEmpty();
        for (int i = 0; i < history.size(); i++) {
            GeneratedColumn entry = history.get(latest ? history.size() - 1 - i : i);
            if (any || entry.numbersCount == column.numbersCount && entry.jokersCount == column.jokersCount
                    && entry.enabledNumbers.equals(column.enabledNumbers) && entry.excludedNumbers.equals(column.excludedNumbers)
                    && entry.enabledJokers.equals(column.enabledJokers) && entry.excludedJokers.equals(column.excludedJokers)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Runs the filters over the stored draws with the filters drawer's progress bar showing (the
     * left drawer locked meanwhile), then writes them onto the panel (with callRestore) for
     * columns of numbersToDraw and jokersToDraw, keeps them and shows them with the count of
     * draws that pass in the home view's summary; with importEnabled and a selected item, that
     * screen opens.
     */
    public static class FilterTask extends AsyncTask<Void, Void, int[]> {
        private final Activity activity;
        private final AppSettings settings;
        private final String dbName;
        private final DrawerLayout drawerLayout;
        private final LinearLayout leftDrawer, rightDrawer;
        private final ProgressBar progressBar;
        private final ScrollView scrollView;
        private final View contentView;
        private final ColumnDialogHelper panel;
        private final boolean callRestore, importEnabled;
        private final Integer selectedItem;
        private final int numbersToDraw, jokersToDraw;
        private final GeneratedColumn choiceData;
        private final ArrayList<Integer> filterViewIds;

        public FilterTask(Activity activity, AppSettings settings, String dbName, DrawerLayout drawerLayout, LinearLayout leftDrawer,
                          LinearLayout rightDrawer, ProgressBar progressBar, ScrollView scrollView, View contentView,
                          ColumnDialogHelper panel, boolean callRestore, Integer selectedItem, int numbersToDraw, int jokersToDraw,
                          GeneratedColumn choiceData, boolean importEnabled, ArrayList<Integer> filterViewIds) {
            this.activity = activity;
            this.settings = settings;
            this.dbName = dbName;
            this.drawerLayout = drawerLayout;
            this.leftDrawer = leftDrawer;
            this.rightDrawer = rightDrawer;
            this.progressBar = progressBar;
            this.scrollView = scrollView;
            this.contentView = contentView;
            this.panel = panel != null ? panel : new ColumnDialogHelper(rightDrawer, null);
            this.callRestore = callRestore;
            this.selectedItem = selectedItem;
            this.numbersToDraw = numbersToDraw;
            this.jokersToDraw = jokersToDraw;
            this.choiceData = choiceData;
            this.importEnabled = importEnabled;
            this.filterViewIds = filterViewIds;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
        }

        /** @return the draws that pass the filters and all stored draws */
        @Override
        protected int[] doInBackground(Void... none) {
            SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
            int[] counts = new int[2];
            try (Cursor c = db.rawQuery("SELECT d.n1, d.n2, d.n3, d.n4, d.n5, j.j1, j.j2 FROM " + RowBuilder.DRAWS + " d JOIN "
                    + RowBuilder.JOKERS + " j ON j.drawId = d.drawId", null)) {
                while (c.moveToNext() && !isCancelled()) {
                    int[] numbers = new int[5], jokers = new int[2];
                    for (int i = 0; i < 7; i++) {
                        if (i < 5) {
                            numbers[i] = c.getInt(i);
                        } else {
                            jokers[i - 5] = c.getInt(i);
                        }
                    }
                    counts[0] += choiceData.matchesFilters(numbers, jokers) ? 1 : 0;
                    counts[1]++;
                }
            } finally {
                AppUtils.closeDatabase(db);
            }
            return counts;
        }

        @Override
        protected void onPostExecute(int[] counts) {
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftDrawer);
            choiceData.numbersCount = numbersToDraw;
            choiceData.jokersCount = jokersToDraw;
            if (callRestore) {
                applyFiltersToPanel(settings, choiceData, panel);
            }
            setViewsVisibility(rightDrawer, filterViewIds, View.GONE, new ArrayList<Integer>());
            applyFilters(activity, settings, contentView, choiceData, true);
            showSummary(contentView, choiceData, activity.getString(R.string.filter_draws_passing, counts[0], counts[1]));
            if (importEnabled && selectedItem != null && activity instanceof MainCallbacks) {
                ((MainCallbacks) activity).openFragment(null, selectedItem);
            }
        }
    }

    /**
     * Downloads the draws newer than the last stored one (all of them when asked) from the draws
     * file on the draws server and stores the new ones; then says how many came, or that none or
     * that the server failed, and refreshes the drawer and the home screen.
     */
    public static class DownloadTask extends AsyncTask<Void, Void, Integer> {
        private final Activity activity;
        private final AppSettings settings;
        private final String dbName, url, appVersion, deviceId, token;
        private final View root;
        private final boolean allDraws;

        public DownloadTask(Activity activity, AppSettings settings, String dbName, String serverUrl, String importURL, String appVersion,
                            String deviceId, View root, String token, boolean allDraws) {
            this.activity = activity;
            this.settings = settings;
            this.dbName = dbName;
            this.url = serverUrl + (importURL.startsWith("/") ? "" : "/") + importURL;
            this.appVersion = appVersion;
            this.deviceId = deviceId;
            this.root = root;
            this.token = token;
            this.allDraws = allDraws;
        }

        /** @return the draws stored, or null when the server failed */
        @Override
        protected Integer doInBackground(Void... none) {
            SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
            try {
                String lastId = "0", lastDate = "";
                try (Cursor c = db.rawQuery("SELECT drawId, drawDate FROM " + RowBuilder.DRAWS + " ORDER BY drawId DESC LIMIT 1", null)) {
                    if (c.moveToFirst() && !allDraws) {
                        lastId = c.getString(0);
                        lastDate = c.getString(1);
                    }
                }
                String body = new Uri.Builder().appendQueryParameter("regID", token).appendQueryParameter("lastDrawID", lastId)
                        .appendQueryParameter("lastDrawDate", lastDate).appendQueryParameter("version", appVersion)
                        .appendQueryParameter("deviceId", deviceId).build().getEncodedQuery();
                JSONObject reply = NetworkClient.requestJson(activity, url, body);
                JSONArray draws = reply == null ? null : reply.optJSONArray("JsonRespDrawData");
                return draws == null ? null : insertDraws(db, draws);
            } finally {
                AppUtils.closeDatabase(db);
            }
        }

        /** Stores each draw of the reply (the draws newer than the last stored); returns how many. */
        private static int insertDraws(SQLiteDatabase db, JSONArray draws) {
            DrawDataWriter writer = new DrawDataWriter(db);
            for (int i = 0; i < draws.length(); i++) {
                writer.insertDraw(draws.optJSONObject(i));
            }
            return draws.length();
        }

        @Override
        protected void onPostExecute(Integer inserted) {
            if (inserted == null) {
                ViewUtils.showMessageDialog(activity, activity.getString(R.string.unknownProblemTitle), activity.getString(R.string.unknownProblemText),
                        R.drawable.warning, activity.getString(R.string.wordAcceptValueWindowButton));
            } else if (inserted == 0) {
                Toast.makeText(activity, R.string.checkForDrawsUpdateNoNewData, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.filter_download_done, inserted), Toast.LENGTH_LONG).show();
                loadDraws(activity, settings, dbName, RowBuilder.DRAWS, RowBuilder.JOKERS, "", "");
                GenerateScreenHelper.refreshGenerateView(activity, settings, dbName, root, activity instanceof MainCallbacks ? (MainCallbacks) activity : null,
                        AppUtils.getPreferences(activity).getBoolean("usrChooseStats", true));
            }
        }
    }
}
