package com.jallevo.eujackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ActivityUtils;
import com.jallevo.educatednumbers.BillingManager;
import com.jallevo.educatednumbers.ColumnDialogHelper;
import com.jallevo.educatednumbers.ColumnStatsHelper;
import com.jallevo.educatednumbers.ColumnUtils;
import com.jallevo.educatednumbers.DateFormatter;
import com.jallevo.educatednumbers.DialogFactory;
import com.jallevo.educatednumbers.DrawDataWriter;
import com.jallevo.educatednumbers.DrawEntry;
import com.jallevo.educatednumbers.DataManager;
import com.jallevo.educatednumbers.GeneratedColumn;
import com.jallevo.educatednumbers.GenerateScreenHelper;
import com.jallevo.educatednumbers.MainCallbacks;
import com.jallevo.educatednumbers.NavDrawerAdapter;
import com.jallevo.educatednumbers.NetworkClient;
import com.jallevo.educatednumbers.PackageUtils;
import com.jallevo.educatednumbers.ReceiverUtils;
import com.jallevo.educatednumbers.RowBuilder;
import com.jallevo.educatednumbers.StatsHistory;
import com.jallevo.educatednumbers.TitleUtils;
import com.jallevo.educatednumbers.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines main activity fragment
 */
public class MainActivityFragment extends AppCompatActivity implements MainCallbacks, View.OnClickListener {

    /**
     * Holds the settings of current state
     */
    public static AppSettings dataState = null;

    /**
     * Holds app installed version number
     */
    public static String appVersion;

    /**
     * Indicates that user choosed the keep stats
     */
    public static boolean statsChosen;

    /**
     * Indicates that user can purchase in-app items
     */
    public static boolean purchasesAvailable;

    /**
     * Indicates that user can watch rewarded video ads
     */
    public static boolean rewardedAdsAvailable;

    /**
     * Indicates that google play can be connected to purchase items
     */
    public static boolean iabAvailable;

    /**
     * Indicates that the extended statistics are available at the user's level
     */
    public static boolean plusVersion;

    /**
     * What the main screen shows at the user's level
     */
    public static AppSettings.DisplayData displayOptions;

    /**
     * The columns generated in this run, oldest first
     */
    private final ArrayList<GeneratedColumn> columnHistory = new ArrayList<>();

    /**
     * The views added to the drawers through addSection and addRows
     */
    private final ArrayList<View> addedViews = new ArrayList<>();

    /**
     * The home view
     */
    GenerateFragment generateFragment;

    /**
     * The current database
     */
    SQLiteDatabase database;

    /**
     * The asyncronus task used for filters execution
     */
    ColumnUtils.FilterTask filterTask;

    /**
     * The analytics module
     */
    private static FirebaseAnalytics analytics;

    /**
     * The main view for displaying content
     */
    View contentView;

    /**
     * Contains the item positions for nav drawer
     */
    private static ListView drawerList;

    /**
     * The columns statistics helper
     */
    public static ColumnStatsHelper columnStatsHelper;

    /**
     * Contains the navigation drawer items
     */
    private static ArrayList<DrawEntry> navItems;

    /**
     * Holds control references for left side nav drawer
     */
    private DrawerLayout drawerLayout;

    /**
     * Holds main container for left nav drawer
     */
    private LinearLayout leftDrawerContainer;

    /**
     * Holds main container for right drawer containing filters
     */
    private LinearLayout rightDrawerContainer;

    /**
     * The filter panel helper
     */
    ColumnDialogHelper filterPanel;

    /**
     * Handles the toggle
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Holds the title for the app
     */
    private SpannableString titleText;

    /**
     * Holds the names that appear on the nav drawer menu items
     */
    private String[] navTitles;

    /**
     * Holds the reward ad layout for left drawer
     */
    private LinearLayout rewardAdLayoutLeft;

    /**
     * Holds the reward ad layout for right drawer
     */
    private LinearLayout rewardAdLayoutRight;

    /**
     * Holdsthe billing manager
     */
    private BillingManager billingManager;

    /**
     * Holds the async task involved with purchasing to re execute after rewarded ads watched
     */
    private AsyncTask<Void, String, ImportDataFragment.ImportResult> purchaseTask;

    /**
     * Receiving push notifications
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Push broadcasts without extras are ignored. The locale is set up for the message
                // and then reset.
                if (intent != null && intent.getExtras() != null) {
                    //reset localization
                    ReceiverUtils.setUpLocale(getApplicationContext());

                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                    // This throws if frame_container holds no fragment. The exception is caught
                    // and logged below, and the message is dropped.
                    ColumnUtils.showPushMessage(MainActivityFragment.this, "jallevo.eujackpot.db", dataState, getFragmentManager().findFragmentById(R.id.frame_container).getView(), getCallback(),
                            navItems, drawerList, intent.getExtras().getString("message"), intent.getExtras().getString("message_text"));

                    //reset localization
                    ReceiverUtils.resetLocale();
                }
            }
            catch (NullPointerException ex) {
                AppUtils.logError("BroadcastReceiver on message", ex.toString());
            }
            catch (Exception ex) {
                AppUtils.logError("BroadcastReceiver on message", ex.toString());
            }
        }
    };

    /**
     * Restores the filters
     *
     * @param savedFilters
     *      The settings json string
     * @param filterPanel
     *      The filter panel reference
     * @param callRestore
     *      Indicates that restore is called
     * @param numbersCount
     *      The numbers to generate
     * @param jokersCount
     *      The jokers to generate
     */
    private void restoreFilters(String savedFilters, ColumnDialogHelper filterPanel, boolean callRestore, int numbersCount, int jokersCount) {
        // With callRestore true, the filters are applied by running the filter task. Otherwise
        // they are only written onto the panel.
        GeneratedColumn filters = ColumnUtils.columnFromJson(dataState, savedFilters, callRestore);
        if (callRestore) {
            this.runFilterTask(numbersCount, jokersCount, filters, false, null, true);

        } else {
            ColumnUtils.applyFiltersToPanel(dataState, filters, filterPanel);
        }
    }

    /**
     * Gets the firebase id
     *
     * @return the id
     */
    public static String getFirebaseInstanceId() {
        // A missing token is turned into an empty string, so callers never receive null.
        // hasFirebaseId reports whether a token exists.
        String token = FirebaseInstanceId.getInstance().getToken();
        //checks for null string
        if(token == null){
            token = "";
        }
        return token;
    }

    /**
     * Gets the drawer list
     *
     * @return the draw entries
     */
    public static ListView getDrawerList() {
        return MainActivityFragment.drawerList;
    }

    /**
     * Gets the nav items
     *
     * @return the nav entries
     */
    public static ArrayList<DrawEntry> getNavItems() {
        return MainActivityFragment.navItems;
    }

    /**
     * Check for firebase id
     *
     * @return thrue if exists id
     */
    public static boolean hasFirebaseId() { return FirebaseInstanceId.getInstance().getToken() != null; }

    /**
     * Sets the current screen
     *
     * @param screenName
     *      The current screen
     *
     * @param activity
     *      The current activity
     */
    public static void setScreenName(Activity activity, String screenName) {
        analytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Checks for draws update
     * @param context
     *      The current context
     */
    public void checkForDrawsUpdate(Context context) {

        // The update is only requested when a Firebase token exists, because the token is sent
        // with the draw request. Without a token nothing happens and no message is shown.
        if (hasFirebaseId()) {
            DrawDataTask dataTask = new DrawDataTask(context);

            // Set the task to run in a parallel thread
            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Checks for draws update
     *
     * @param context
     *      The current context
     * @param dataManager
     *      The data screen's manager
     * @param backupButton
     *      The backup button
     * @param restoreButton
     *      The restore button
     * @param deleteButton
     *      The delete button
     *
     */
    public void checkForDrawsUpdateWithButtons(Context context, DataManager dataManager,
                                               Button backupButton, Button restoreButton, Button deleteButton) {
        // As in checkForDrawsUpdate, the check is skipped entirely when there is no Firebase
        // token.
        if (hasFirebaseId()) {
            DrawDataTask dataTask = new DrawDataTask(context, dataManager, backupButton, restoreButton, deleteButton);

            // Set the task to run in a parallel thread
            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Checks for draws update
     *
     * @param context
     *      The current context
     * @param contentView
     *      The main view for displaying content
     *
     * @param isSaveClicked
     *      Indicates that user click to save the numbers
     * @param choiceArray
     *      The chosen numbers
     *
     */
    public void checkForDrawsUpdateForView(Context context, int[] choiceArray, View contentView, boolean isSaveClicked) {
        // As in checkForDrawsUpdate, the check is skipped entirely when there is no Firebase
        // token.
        if (hasFirebaseId()) {
            DrawDataTask dataTask = new DrawDataTask(context, choiceArray, contentView, isSaveClicked);

            // Set the task to run in a parallel thread
            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sets the choice on stats
     *
     * @param input
     *      The choice
     *
     * @param isChange
     *      Indicates that selection made from import data
     */
    public void saveStatsChoice(boolean input, boolean isChange) {
        if (!isChange) {
            // access the app prefs
            SharedPreferences preferences = AppUtils.getPreferences(MainActivityFragment.this);
            SharedPreferences.Editor editor = preferences.edit();

            // set and save the value
            editor.putBoolean("usrChooseStats", input);
            // appVersion comes from the version number in onCreate. Integer.valueOf throws if it
            // is not a plain integer string.
            editor.putInt("storedVersionNumber", Integer.valueOf(appVersion));
            editor.apply();

            MainActivityFragment.statsChosen = input;

            ColumnUtils.loadFilterSettings(this, dataState, this.getFilterPanel(), AppUtils.getPreferences(this));

        }

        // 99 is not a drawer position. selectNavItem maps it to the import data screen. Otherwise
        // the app returns to the home screen at index 0.
        this.selectNavItem(isChange ? 99 : 0);
    }

    /**
     * Cals this when on main nav menu selection
     *
     * @param menuIndex
     *      The seleted menu index
     */
    void selectNavItem( int menuIndex) {
        this.getActionBarCompat().setTitle(titleText);

        int currentMenuIndex = ColumnUtils.getCurrentMenuIndex(this, getActionBarCompat());
        //Prevent reloading the current fragment again
        if (currentMenuIndex != menuIndex) {

            // Index 99 is a special value used only by saveStatsChoice and never a drawer row. It
            // opens the import screen with "reImportData" false.
            if (menuIndex == 99) {
                showImportFragment(false);

            } else {

                drawerToggle.setDrawerIndicatorEnabled(true); //turn on the hamburger icon

                //selected rate us
                if (menuIndex == 11){
                    new NetworkClient().rateApp(
                            this,
                            "https://draws.example",
                            PackageUtils.getLocale(this),
                            MainActivityFragment.getFirebaseInstanceId(),
                            appVersion);

                    menuIndex  = currentMenuIndex; // no new screen to show
                }
                else {
                    int whichScreen = ActivityUtils.getScreenId(this,menuIndex);

                    //log analytics menu item clicked
                    if (dataState.displaySettings.showAds && MainActivityFragment.columnStatsHelper != null) {
                        MainActivityFragment.columnStatsHelper.logMenuSelection(menuIndex, whichScreen);
                    }

                    //create the fragments if user has chosen keep stats
                    if ((!MainActivityFragment.statsChosen) && (menuIndex == 1 || menuIndex == 3 || menuIndex == 4
                            || menuIndex == 5 || menuIndex == 6 || menuIndex == 8)) {
                        Toast.makeText(MainActivityFragment.this, getResources().getString(R.string.noDataChosenMsg), Toast.LENGTH_LONG).show();
                    } else {
                        // update the main content by replacing fragments
                        switch (menuIndex) {

                            case 0:
                                // The home fragment is created once and reused, so its state
                                // survives navigation. openFragment replaces it with a new
                                // instance when arguments are passed.
                                if (this.generateFragment == null) {
                                    //Default screen
                                    this.generateFragment = new GenerateFragment();
                                }
                                ColumnUtils.replaceFragment(this, getFragmentManager(), this.generateFragment);
                                break;

                            //Stats screen
                            case 1:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new StatsFragment());
                                break;

                            //History screen
                            case 2:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new HistoryFragment());
                                break;

                            //Pattern screen
                            case 3:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new PatternFragment());
                                break;

                            //Settings screen
                            case 4:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new SettingsFragment());
                                break;

                            //About screen
                            case 5:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new AboutFragment());
                                break;

                            //Help screen
                            case 6:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new HelpFragment());
                                break;

                            //Share screen
                            case 7:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new ShareFragment());
                                break;

                            //Import screen
                            case 8:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new ImportFragment());
                                break;

                            //News screen
                            case 9:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new DataInfoFragment());
                                break;

                            //Rules screen
                            case 10:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new RulesFragment());
                                break;

                            //Columns screen
                            case 12:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new ColumnsFragment());
                                break;

                            //Export screen
                            case 13:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new ExportFragment());
                                break;

                            //Result screen
                            case 14:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new ResultFragment());
                                break;

                            //Limits screen
                            case 15:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new LimitsFragment());
                                break;

                            //Extended filters screen
                            case 16:
                                ColumnUtils.replaceFragment(this, getFragmentManager(), new AffiliatesFragment());
                                break;
                        }
                    }
                }
            }
        }

        // update selected item, then close the drawer
        drawerList.setItemChecked(menuIndex, true);
        drawerList.setSelection(menuIndex);
        drawerLayout.closeDrawer(leftDrawerContainer);
    }

    /**
     * Shows the right drawer
     */
    public void toggleRightDrawer() {
        boolean isRightDrawerOpen;

        // cannot toggle drawer while task is executing
        if (filterTask == null || (filterTask.getStatus() != AsyncTask.Status.PENDING && filterTask.getStatus() != AsyncTask.Status.RUNNING)) {

            // check to see if the right drawer is open
            isRightDrawerOpen = drawerLayout.isDrawerOpen(rightDrawerContainer);
            if (isRightDrawerOpen) {
                // Closing the right drawer stores the current filter selection without recomputing
                // the home view (storeOnly true).
                drawerLayout.closeDrawer(rightDrawerContainer);

                //store current selection on left panel without updatting content view
                this.storeFilterSelection(false, true);
            } else {
                // check to see if the left drawer is open
                isRightDrawerOpen = drawerLayout.isDrawerOpen(leftDrawerContainer);
                // The variable is reused here for the left drawer's state. The left drawer is
                // closed first so only one drawer is open at a time.
                if (isRightDrawerOpen) {
                    // if it is, close it
                    drawerLayout.closeDrawer(leftDrawerContainer);
                }
                //open right drawer layout
                drawerLayout.openDrawer(rightDrawerContainer);
            }
        }
    }

    /**
     * Implements the button with text and icon usage
     *
     * @return the action bar
     */
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /**
     * Gets the decor view
     *
     * @return the main view
     */
    public View getContentView(){

        return this.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * @param base
     * @Desc Overriding base context for multi dex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed while the base context is attached, before other code of this
        // class needs classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Handles the purchases from the server
     *
     * @param purchases
     *      The purchases
     */
    @Override
    public void applyPurchases(String[] purchases) {
        // access the app prefs
        SharedPreferences edit = AppUtils.getPreferences(MainActivityFragment.this);
        // The level starts at 1, which means free. Each purchase below can only raise it, and only
        // above the level already stored in "savedUserLevel". This way a restore never lowers a
        // saved level, and an entry for a lower tier is ignored once a higher one has been applied
        // in the same loop.
        int numbersToGenerate, jokersToGenerate, newUserLevelAccess = 1; // start with free user level

        //loop server purchases
        if (purchases != null) {
            for (int kk = 0; kk < purchases.length; kk++) {
                // Level 2 removes ads. The check on newUserLevelAccess stops a later entry in the
                // array from downgrading a level set by an earlier one.
                if (purchases[kk].equals("remove_ads_simple") && newUserLevelAccess < 2
                        && edit.getInt("savedUserLevel", 1) < 2) {

                    newUserLevelAccess = 2;
                    dataState.displaySettings.showAds = false;

                    ColumnUtils.updateRewardLayouts(this, rewardAdLayoutLeft, rewardAdLayoutRight, false);

                } else if ((purchases[kk].equals("enable_extended_stats") || purchases[kk].equals("enable_extended_stats_update_ads"))
                        && newUserLevelAccess < 3 && edit.getInt("savedUserLevel", 1) < 3) {
                    newUserLevelAccess = 3;

                    // The user's chosen numbers and jokers counts are copied before dataState is
                    // rebuilt, then written back. A rebuilt settings object would otherwise reset
                    // them to the defaults for the new level.
                    numbersToGenerate = dataState.gameSettings.numbersToGenerate;
                    jokersToGenerate = dataState.gameSettings.jokersToGenerate;

                    if ((this.generateFragment != null) && (this.contentView != null)) {
                        GenerateScreenHelper.setViewsVisibility(this.contentView, dataState.displaySettings.generateViewIds, 0, dataState.displaySettings.generateLayoutIds);
                    }

                    // dataState is replaced by a new object here. Anything holding the old
                    // reference, such as the filter panel built in getFilterPanel, still points to
                    // the previous settings.
                    MainActivityFragment.dataState = new ScreenFactory().createScreen(
                            ColumnUtils.getSettingsLevel(getApplicationContext(), newUserLevelAccess, false),
                            getApplicationContext(),
                            this);

                    MainActivityFragment.dataState.gameSettings.numbersToGenerate = numbersToGenerate;
                    MainActivityFragment.dataState.gameSettings.jokersToGenerate = jokersToGenerate;

                    ColumnUtils.updateRewardLayouts(this, rewardAdLayoutLeft, rewardAdLayoutRight, false);

                } else if ((purchases[kk].equals("enable_extended_filters")
                        || purchases[kk].equals("enable_extended_filters_update_ads")
                        || purchases[kk].equals("enable_extended_filters_update_stats"))
                        && newUserLevelAccess < 4 && edit.getInt("savedUserLevel", 1) < 4) {
                    // Level 4 is the top tier. The stats helper is destroyed and cleared because
                    // onCreate only creates it for levels below 4.
                    newUserLevelAccess = 4;

                    if (columnStatsHelper != null) {
                        columnStatsHelper.destroy();//AdMob cleanup.
                        columnStatsHelper = null;
                    }

                    numbersToGenerate = dataState.gameSettings.numbersToGenerate;
                    jokersToGenerate = dataState.gameSettings.jokersToGenerate;

                    // The filter views are made visible, since 0 is View.VISIBLE, before the
                    // settings are rebuilt. This is the reverse of the GONE set in onCreate.
                    ColumnUtils.setViewsVisibility(this.getContentView(), dataState.displaySettings.filterViewIds, 0, dataState.displaySettings.filterLayoutIds);

                    if ((this.generateFragment != null) && (this.contentView != null)) {
                        GenerateScreenHelper.setViewsVisibility(this.contentView, dataState.displaySettings.generateViewIds, 0, dataState.displaySettings.generateLayoutIds);
                    }

                    MainActivityFragment.dataState = new ScreenFactory().createScreen(
                            ColumnUtils.getSettingsLevel(getApplicationContext(), newUserLevelAccess, false),
                            getApplicationContext(),
                            this);

                    MainActivityFragment.dataState.gameSettings.numbersToGenerate = numbersToGenerate;
                    MainActivityFragment.dataState.gameSettings.jokersToGenerate = jokersToGenerate;

                    ColumnUtils.updateRewardLayouts(this, rewardAdLayoutLeft, rewardAdLayoutRight, false);
                }
            }
        }

        // The level is only written when some purchase raised it. An empty or null array leaves
        // the stored level untouched.
        if (newUserLevelAccess > 1) {
            SharedPreferences.Editor pre_ed = edit.edit();
            pre_ed.putInt("savedUserLevel", newUserLevelAccess);
            pre_ed.apply();
            // The toolbar's purchase item is built from the saved level: rebuilt for the new one.
            invalidateOptionsMenu();
        }
    }

    /**
     * Gets the filter panel
     *
     * @return the helper reference
     */
    public ColumnDialogHelper getFilterPanel() {
        // The panel is created lazily and cached, bound to the dataState current at creation time.
        if(this.filterPanel == null) {
            this.filterPanel = new ColumnDialogHelper(this.getContentView(), MainActivityFragment.dataState);
        }
        return this.filterPanel;
    }

    /**
     * Sets the reward layout for user friendly
     *
     * @param llLayoutLeft
     *      The left layout
     *
     * @param llLayoutRight
     *      The right layout
     */
    @Override
    public void setRewardLayouts(LinearLayout llLayoutLeft, LinearLayout llLayoutRight) {
        // Rewarded ads depend on the stats helper and on the rewarded ads feature flag. When the
        // helper is null, as at level 4, or the flag is off, the layouts are not even stored.
        if (MainActivityFragment.columnStatsHelper != null && MainActivityFragment.rewardedAdsAvailable) { // Ads enabled only if stats controller exists

            this.rewardAdLayoutLeft = llLayoutLeft;
            this.rewardAdLayoutRight = llLayoutRight;

            //load a rewarded video, notify when none is available
            if (!MainActivityFragment.columnStatsHelper.loadRewardedVideo()) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.purchaseWatchRewardedVideoAdNOVideoAdAvailable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a fragment based on bundle settings and menu index
     *
     * @param extras
     *      The bundle settings
     *
     * @param menuIndex
     *      The drawer index
     */
    @Override
    public void openFragment(Bundle extras, int menuIndex) {
        // Only 0, home, and 1, stats, are handled. Any other index opens nothing but still changes
        // the drawer selection below.
        if (menuIndex != 0) { //default

            if (menuIndex == 1) { //stats

                Fragment fragment = new StatsFragment();
                fragment.setArguments(extras);
                ColumnUtils.replaceFragment(this, getFragmentManager(), fragment);
            }

        } else { // home screen with the given arguments

            // A new home fragment replaces the cached one so that the given extras become its
            // arguments.
            this.generateFragment = new GenerateFragment();
            this.generateFragment.setArguments(extras);
            ColumnUtils.replaceFragment(this, this.getFragmentManager(), this.generateFragment);
        }

        drawerList.setItemChecked(menuIndex, true);
        drawerList.setSelection(menuIndex);
    }

    /**
     * Sets the callback for current fragment
     *
     * @param callback
     *      The callback
     */
    @Override
    public void setCallback(AppSettings.Callback callback) {
        // The callback is stored on the current dataState. A later rebuild of dataState drops it.
        MainActivityFragment.dataState.callback = callback;
    }

    /**
     * Opens a link
     *
     * @param url
     *      The url to open
     */
    @Override
    public void openLink(String url){
        ActivityUtils.openUrl(MainActivityFragment.this, url);
    }

    /**
     * Gets the seek bar maxes for numbers to draw
     *
     * @return array with values
     */
    public String[] getSeekBarMaxes() {
        String[] result;
        // Before the filter panel exists, the seek bars are looked up directly in the layout. The
        // result is always [numbers max, jokers max].
        if(this.filterPanel == null) {
            result = new String[]{ String.valueOf(((SeekBar) findViewById(R.id.sbSmallBig)).getMax()),
                    String.valueOf(((SeekBar) findViewById(R.id.sbSmallBigJoker)).getMax())
                    };

        } else {
            result = new String[]{ String.valueOf(this.filterPanel.smallBigSeekBar.getMax()),
                    String.valueOf(this.filterPanel.smallBigJokerSeekBar.getMax())
            };
        }
        return result;
    }

    /**
     * Sets the iab availiability
     *
     * @param bIabAvailable
     *      if iab is available
     */
    @Override
    public void setIabAvailable(boolean bIabAvailable) {
        MainActivityFragment.iabAvailable = bIabAvailable;
    }

    /**
     * Applies the server response for user friendly
     *
     * @param selectedItem
     *      The selected item index
     *
     * @param importURL
     *      The import URL
     *
     * @param column
     *      The generated column
     *
     * @param history
     *      The stats history
     */
    public void applyServerResponse(Integer selectedItem, String importURL, GeneratedColumn column, StatsHistory history) {
        // A null selection means the user must choose or re-import data, so the import screen
        // opens with "reImportData" true.
        if (selectedItem == null) {
            showImportFragment(true);

        }else {

            if (importURL != null) {
                // The download runs in the background while the current filter choices are stored
                // on the UI thread right after it starts, so they can be brought back after the
                // new data arrives.
                ColumnUtils.DownloadTask filesTask = new ColumnUtils.DownloadTask(
                        this,
                        MainActivityFragment.dataState,
                        "jallevo.eujackpot.db",
                        "https://draws.example",
                        importURL,
                        appVersion,
                        PackageUtils.getDeviceId(this),
                        this.findViewById(android.R.id.content),
                        getFirebaseInstanceId(),
                        false);

                // Set the task to run in a parallel thread
                filesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                //get all the choices made before downloading the new data
                ColumnUtils.storeChoices(this, dataState, this.getFilterPanel(), history, null);
            }

            // Item 0 reloads the saved filter settings. Any other item refreshes the nav entries
            // instead. Both then navigate to that item.
            if (selectedItem == 0) {

                ColumnUtils.loadFilterSettings(this, dataState, this.getFilterPanel(), AppUtils.getPreferences(this));

                if (MainActivityFragment.columnStatsHelper != null && (MainActivityFragment.dataState.displaySettings.showAds
                        || ColumnUtils.countStoredColumns(this, null) > 0)) {

                    MainActivityFragment.columnStatsHelper.applyTargeting(MainActivityFragment.dataState.callback.targeting);
                    MainActivityFragment.columnStatsHelper.applyContent(MainActivityFragment.dataState.callback.content);
                }
            } else {
                ColumnUtils.refreshNavItems(
                        this,
                        dataState,
                        "jallevo.eujackpot.db",
                        navItems,
                        drawerList,
                        "",
                        "");
            }

            this.selectNavItem(selectedItem);
        }
    }

    /**
     * Reloads the settings for user friendly
     */
    @Override
    public void reloadSettings() {
        // The saved level is read again from preferences, so a purchase saved by applyPurchases
        // takes effect here.
        int settingsLevel = ColumnUtils.getSettingsLevel(this.getApplicationContext(), AppUtils.getPreferences(this).getInt("savedUserLevel", 1), true);

        MainActivityFragment.dataState = ColumnUtils.mergeSettings(this.getApplicationContext(),
                                MainActivityFragment.dataState,
                                new ScreenFactory().createScreen(settingsLevel,
                                this.getApplicationContext(), this),
                                        settingsLevel,
                                    this.getContentView(),
                                        this.generateFragment  != null ? this.contentView : null,
                                    this.rewardAdLayoutLeft,
                                    this.rewardAdLayoutRight,
                                    false);
    }

    /**
     * Runs the filter task for the selected filters
     *
     * @param numbersToDraw
     *      The numbers to generate
     *
     * @param jokersToDraw
     *      The jokers to generate
     *
     * @param choiceData
     *      The filter choice data
     *
     * @param importEnabled
     *      The import enabled if chosen to update the page
     *
     * @param selectedItem
     *      The selected item
     */
    public void runFilterTask(int numbersToDraw, int jokersToDraw, GeneratedColumn choiceData, boolean importEnabled, Integer selectedItem, final boolean callRestore){

        // The filter panel is passed as the field itself, which is null until getFilterPanel has
        // run. The content view falls back to the decor content when no fragment view has been
        // registered.
        filterTask = new ColumnUtils.FilterTask(
                MainActivityFragment.this,
                MainActivityFragment.dataState,
                "jallevo.eujackpot.db",
                this.drawerLayout,
                this.leftDrawerContainer,
                this.rightDrawerContainer,
                (ProgressBar) this.findViewById(R.id.pBFilters),
                (ScrollView) this.findViewById(R.id.scrollViewFilterContainer),
                this.contentView != null ? this.contentView : this.getContentView(),
                this.filterPanel,
                    callRestore,
                    selectedItem,
                    numbersToDraw,
                    jokersToDraw,
                    choiceData,
                    importEnabled,
                    MainActivityFragment.dataState.displaySettings.filterViewIds != null ? MainActivityFragment.dataState.displaySettings.filterViewIds : new ArrayList<>()
                );

        // Set the task to run in a parallel thread
        filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles the purchases on activity result
     *
     * @param requestCode
     *      The request code
     *
     * @param resultCode
     *      The result code
     *
     * @param data
     *      The data in intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult",
                "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        //check inApp result here
        switch (requestCode) {
            // 9001 is the request code used for the billing flow. After the result is handled, the
            // stored purchase task is run. It must have been set through setPurchaseTask before
            // the purchase started.
            case 9001:
                PackageUtils.BillingHelper.handleActivityResult(resultCode, data);
                // An AsyncTask instance can only be executed once. Each purchase flow needs a
                // fresh task set through setPurchaseTask.
                purchaseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the back button presses
     */
    @Override
    public void onBackPressed() {
        // cannot goback while filter task executes
        if (filterTask == null || (filterTask.getStatus() != AsyncTask.Status.PENDING && filterTask.getStatus() != AsyncTask.Status.RUNNING)) {
            //get the drawer state
            if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {

                drawerLayout.closeDrawer(leftDrawerContainer);

            } else if (drawerLayout.isDrawerOpen(rightDrawerContainer)) {

                drawerLayout.closeDrawer(rightDrawerContainer);

                //and store the current selection but without updating
                this.storeFilterSelection(false, true);

            } else {
                //if back at generate anything but not the home scren
                if (drawerList.getCheckedItemPosition() != 0 && drawerToggle.isDrawerIndicatorEnabled()) {

                    this.selectNavItem( 0);

                } else if (drawerToggle.isDrawerIndicatorEnabled()) {
                    //on home mainscreen screen and generated
                    if (this.generateFragment != null) {

                        // On home, the generate fragment is detached before the activity finishes,
                        // so it is not left attached to the finishing activity.
                        ColumnUtils.commitTransaction(this, this.getFragmentManager().beginTransaction().detach(generateFragment));

                        finish();
                    }

                    // When the indicator is off, none of these branches runs and back is ignored.
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Handles the dialog button presses
     *
     * @param view
     *      The source view
     */
    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.tvExtendedCriteriaSave || view.getId() == R.id.tvExtendedCriteriaRestore
                || view.getId() == R.id.tvExtendedCriteriaClear || view.getId() == R.id.tvExtendedCriteriaSetSuggested) {

            final SharedPreferences preferences = AppUtils.getPreferences(MainActivityFragment.this);

            if (view.getId() == R.id.tvExtendedCriteriaSave) {

                String savedFilters = ColumnUtils.toJson(ColumnUtils.collectFilters(getFilterPanel(), new GeneratedColumn(MainActivityFragment.dataState), false), false);
                // The saved criteria are stored as JSON under "extendedStatsCriteriaSave". An
                // empty string means nothing is saved, and Restore checks for that.
                preferences.edit().putString("extendedStatsCriteriaSave", savedFilters).apply();

                Toast.makeText(MainActivityFragment.this,
                        getString(R.string.extendedCriteriaSaveSuccesfulMsg),
                        Toast.LENGTH_LONG).show();

            } else if (view.getId() == R.id.tvExtendedCriteriaRestore) {

                String savedFilters = preferences.getString("extendedStatsCriteriaSave", "");

                //if there are saved elements
                if (savedFilters.length() > 0) {

                    this.restoreFilters(savedFilters, this.getFilterPanel(), false, MainActivityFragment.dataState.gameSettings.numbersToGenerate, MainActivityFragment.dataState.gameSettings.jokersToGenerate);

                    Toast.makeText(MainActivityFragment.this,
                            getString(R.string.extendedCriteriaRestoreSuccesfulMsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivityFragment.this,
                            getString(R.string.extendedCriteriaRestoreNothingSavedMsg),
                            Toast.LENGTH_LONG).show();
                }

            } else if (view.getId() == R.id.tvExtendedCriteriaClear) {

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivityFragment.this).create();
                alertDialog.setTitle(getResources().getString(R.string.extendedCriteriaClearChoiseAlertTitle));
                alertDialog.setMessage(getResources().getString(R.string.extendedCriteriaClearChoiseAlertMsg));

                // Positive clears only the panel. Neutral also erases the saved criteria. Negative
                // just closes the dialog.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.extendedCriteriaClearChoiseAlertChoiseClearSelectedTitle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ColumnUtils.clearFilters(MainActivityFragment.this.getFilterPanel(), MainActivityFragment.dataState.gameSettings.numbersToGenerate, MainActivityFragment.dataState.gameSettings.jokersToGenerate);
                        dialog.dismiss();

                        Toast.makeText(MainActivityFragment.this,
                                MainActivityFragment.this.getResources().getString(R.string.extendedCriteriaClearSuccesfulMsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.extendedCriteriaClearChoiseAlertChoiseClearAllTitle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putString("extendedStatsCriteriaSave", "").apply();
                        ColumnUtils.clearFilters(MainActivityFragment.this.getFilterPanel(), MainActivityFragment.dataState.gameSettings.numbersToGenerate, MainActivityFragment.dataState.gameSettings.jokersToGenerate);
                        dialog.dismiss();

                        Toast.makeText(MainActivityFragment.this,
                                MainActivityFragment.this.getResources().getString(R.string.extendedCriteriaClearSuccesfulMsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

            } else if (view.getId() == R.id.tvExtendedCriteriaSetSuggested) {

                String currentFilters = MainActivityFragment.dataState.gameSettings.suggestedCriteria;
                // The suggested criteria are kept as a single-quoted JSON literal. It is used only
                // when ScreenFactory.useSuggestedCriteria is set. Otherwise the criteria from
                // the game settings are used.
                String jSonSuggested = "{'checkSmallBig':true,'isRelativeSmallBig':true,'minCountSmallBig':2,'checkOddEven':true,'isRelativeOddEven':true,'minCountOddEven':2,'filterDecadesAlloc':true,'filterDecadesFilterLimits':false,'isSelectedDecadesRelative':false,'decadesSelected':[1,1,1,1,1],'filterDecadesLastAppear':true,'filterDecadesLastAppearDelay':21,'filterDelayAlloc':true,'filterDelayAllocFilterLimits':false,'isSelectedDelayAllocRelative':false,'delayAllocSelected':[1,1,1,1,1],'filterDelayAllocLastAppear':true,'filterDelayAllocationLastAppearDelay':10,'filterTotalAlloc':true,'filterTotalAllocFilterLimits':false,'isSelectedTotalAllocRelative':false,'totalAllocSelected':[1,1,1,1,1],'filterTotalAllocLastAppear':true,'filterTotalAllocationLastAppearDelay':9,'filterNumbersSummmaries':true,'filterNumbersSumFilterLimits':true,'filterNumbersSumInclude':true,'filterNumbersSumLastAppear':true,'minNumbersSum':89,'maxNumbersSum':146,'filterNumbersSumLastAppearDelay':21,'filterDelaySummmaries':true,'filterDelaySumFilterLimits':true,'filterDelaySumInclude':true,'filterDelaySumLastAppear':true,'minDelaySum':18,'maxDelaySum':66,'filterDelaySumLastAppearDelay':19,'filterTotalSummmaries':true,'filterTotalSumFilterLimits':true,'filterTotalSumInclude':true,'filterTotalSumLastAppear':true,'minTotalSum':1000,'maxTotalSum':1084,'filterTotalSumLastAppearDelay':21,'totalsSumAppearCountFilter':true,'totalsSumAppearCountValue':1,'filterDiffrenceSummmaries':true,'filterDiffrenceSumFilterLimits':true,'filterDiffrenceSumInclude':true,'filterDiffrenceSumLastAppear':true,'minDiffrenceSum':9,'maxDiffrenceSum':44,'filterDiffrenceSumLastAppearDelay':16,'filterDigitsLastAppear':true,'filterEndingDigitsLastAppear':true,'filterDigitsLastAppearDelay':1611,'filterEndingDigitsLastAppearDelay':1580,'couplesFilter':true,'couplesTotalAppearFilter':true,'couplesTotalAppearIncludeFilter':true,'couplesTotalAppearMinValue':170,'couplesTotalAppearMaxValue':210,'couplesDelayAppearFilter':true,'couplesDelayAppearIncludeFilter':true,'couplesDelayAppearMinValue':777,'couplesDelayAppearMaxValue':1210,'filterConsecutiveNumbersCount':true,'filterConsecutiveNumbersCountGroup':false,'consecutiveNumbersCountSelected':1,'consecutiveNumbersCountGroupSelected':1,'filterCommonNumbersCountSelectedValues':true,'filterCommonNumbers':true,'seekBarCommonNumbersCountSelectedValue':3,'filterCommonNumbersDelaySelectedValues':true,'seekBarCommonNumbersDelaySelectedValue':44,'filterSmallBigJoker':false,'isRelativeSmallBigJoker':false,'filterOddEvenJoker':false,'isRelativeOddEvenJoker':false,'smallJokersSelected':1,'oddJokersSelected':0,'oddEvenAllocationFilter':true,'oddEvenAllocLimitsFilter':false,'oddEvenAllocLimitsValues':[0,0,0,0,0,0,0,0,0,0],'oddEvenAllocLastAppearDelayFilter':true,'oddEvenAllocLastAppearDelayValue':9}";

                // With callRestore false, the criteria are only shown on the panel and no filter
                // task is started.
                this.restoreFilters(((ScreenFactory.useSuggestedCriteria ? jSonSuggested : currentFilters)), this.getFilterPanel(), false, MainActivityFragment.dataState.gameSettings.numbersToGenerate, MainActivityFragment.dataState.gameSettings.jokersToGenerate);

                Toast.makeText(MainActivityFragment.this,
                        getString(R.string.extendedCriteriaSetSuggestedSuccesfulMsg),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            //catch the click of buttons in the filters for numbers
            ColumnUtils.handleFilterClick(this, view, this.getContentView());
        }
    }

    /**
     * Handles the configuration change
     *
     * @param newConfig
     *      The current configuration on the device
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Initializes the click listeners and runs at the creation of main activity
     *
     * @param savedInstanceState
     *      The bundle with restored settings
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get feature availability preferences
        boolean[] featureFlagsAvailability = AppUtils.loadFeatureFlags(this, ScreenFactory.featureFlags);
        // Index 0 is the purchase availability flag and index 1 the rewarded ads flag, in the
        // order returned by loadFeatureFlags.
        MainActivityFragment.purchasesAvailable = featureFlagsAvailability[0];
        MainActivityFragment.rewardedAdsAvailable = featureFlagsAvailability[1];

        // sets info content description
        String appDescription = this.getText(R.string.action_settings).toString();
        String appName = AppUtils.getAppLabel(this);

        appDescription = appDescription + ": " + appName;

        // set package version
        appVersion = String.valueOf(AppUtils.getVersionNumber(this));
        // access the app prefs
        SharedPreferences preferences = AppUtils.getPreferences(MainActivityFragment.this);
        PackageUtils.setLanguage(this, preferences.getString("usrChooseLanguage", ""));

        // Keeping stats defaults to true until the user makes a choice.
        MainActivityFragment.statsChosen = preferences.getBoolean("usrChooseStats", true);

        this.setContentView(R.layout.activity_main_frame);

        AppUtils.initLogger(this);

        // The receiver is not exported, so only broadcasts from inside this app deliver push
        // messages. It must be unregistered in onDestroy.
        ContextCompat.registerReceiver(this, this.messageReceiver, new IntentFilter("com.jallevo.eujackpot.DISPLAY_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);

        //initialise in-app purchase
        billingManager = new BillingManager(this, this);
        billingManager.setUp();

        analytics = FirebaseAnalytics.getInstance(this);

        // On the first run the settings are built at level 4. Later runs use the saved level,
        // which defaults to 1.
        if (PackageUtils.isFirstRun(false, null)) {

            appDescription = AppUtils.appendVersion(MainActivityFragment.this, appDescription, MainActivityFragment.appVersion);

            //set up the USER and DEVICE data for first time
            MainActivityFragment.dataState = new ScreenFactory().createScreen(
                    ColumnUtils.getSettingsLevel(getApplicationContext(), 4, false),
                    getApplicationContext(),
                    this);

        } else {
            //start with loaded user frequency level
            MainActivityFragment.dataState = new ScreenFactory().createScreen(
                    ColumnUtils.getSettingsLevel(getApplicationContext(), preferences.getInt("savedUserLevel", 1), false),
                    getApplicationContext(),
                    this);

            // Paying users get no ads and have analytics collection turned off. Otherwise the
            // level and game id are recorded as user properties.
            if (PackageUtils.isPurchased(this, null)) {
                MainActivityFragment.dataState.displaySettings.showAds = false; //if paid do not show ads
                analytics.setAnalyticsCollectionEnabled(false);

            } else {

                analytics.setAnalyticsCollectionEnabled(true);
                analytics.setUserProperty("productFunctionsLevel", String.valueOf(preferences.getInt("savedUserLevel", 1)));
                analytics.setUserProperty("appGameID", getResources().getString(R.string.gameID));
            }
        }

        ((TextView) this.findViewById(R.id.drawer_slidermenu_versionDescr)).setText(Html.fromHtml(appDescription));

        //get the default game settings
        MainActivityFragment.dataState.gameSettings.numbersToGenerate = preferences.getInt("defaultNumbersToGenerate", MainActivityFragment.dataState.gameSettings.numbersToGenerate);
        // Saved defaults for the numbers and jokers counts override the values from the level
        // settings. When nothing is saved, the level's values are kept.
        MainActivityFragment.dataState.gameSettings.jokersToGenerate = preferences.getInt("defaultJokersToGenerate", MainActivityFragment.dataState.gameSettings.jokersToGenerate);

        //set the global view container for all fragments
        ColumnUtils.setViewsVisibility(
                this.getContentView(),
                MainActivityFragment.dataState.displaySettings.filterViewIds,
                View.GONE,
                MainActivityFragment.dataState.displaySettings.filterLayoutIds);

        //initialize filter panel
        this.filterPanel = this.getFilterPanel();
        //set onclick listener for the filter limits buttons and the front panel
        ColumnUtils.setUpFilterListeners(MainActivityFragment.dataState, this.filterPanel, this);

        //if user has not the full version
        if(preferences.getInt("savedUserLevel", 1) < 4) {
            //initialize the stats helper once
            if (MainActivityFragment.columnStatsHelper == null) {
                MainActivityFragment.columnStatsHelper = new ColumnStatsHelper(this, false, MainActivityFragment.dataState, this);
                MainActivityFragment.columnStatsHelper.start();
            }
        }

        //set the colored app title
        this.titleText = TitleUtils.buildColoredTitle(
                getString(R.string.app_name),
                getString(R.string.wordFOR),
                AppUtils.getAccentColor(getApplicationContext()),
                Color.YELLOW);

        // load nav menu titles
        this.navTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // nav drawer views
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // drawerList is static, so it refers to the list of the latest activity created.
        this.drawerList = findViewById(R.id.list_slidermenu);// list slider view
        this.leftDrawerContainer = findViewById(R.id.drawer_container);
        this.rightDrawerContainer = findViewById(R.id.drawer_containerRight);

        //build the nav drawer items
        MainActivityFragment.navItems = ColumnUtils.buildNavItems(
                this.navTitles,
                this.getResources().obtainTypedArray(R.array.nav_drawer_icons),
                preferences.getBoolean("newsEnabled", false),
                preferences.getBoolean("affiliatesEnabled", false));

        this.drawerList.setOnItemClickListener(new NavItemClickListener());

        // enabling action bar
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // attaching the drawer list and nav drawer toggle to draw icon
        this.drawerToggle = ColumnUtils.setUpDrawer(
                this,
                this.getActionBarCompat(),
                toolbar,
                this.drawerList,
                new NavDrawerAdapter(getApplicationContext(), MainActivityFragment.navItems),//Sets the adapter for navigation drawer
                this.titleText,
                this.navTitles[0],
                this.drawerLayout,
                this.rightDrawerContainer,
                this.filterPanel,
                MainActivityFragment.dataState,
                this.getContentView());

        // A fresh start shows the start screen with the drawer indicator off. After recreation,
        // only the saved filters are restored and rerun.
        if (savedInstanceState == null) {
            Fragment fragment;

            this.drawerToggle.setDrawerIndicatorEnabled(false); //turn off the hamburger, user can`t go anywhere
            this.drawerLayout.closeDrawer(this.leftDrawerContainer);// close leftmost drawer, on start

            this.getActionBarCompat().setTitle(this.titleText);
            ColumnUtils.setActionBarSubtitle(this.getActionBarCompat(), new SpannableString(""));

            // on first time display the start view
            fragment = new StartFragment();
            fragment.setArguments(ColumnUtils.buildStartArguments(this, dataState, "jallevo.eujackpot.db", navItems, drawerList, this.getIntent().getExtras()));

            ColumnUtils.commitTransaction(this, this.getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fragment_slide_in_left, R.animator.fragment_slide_in_right)
                    .replace(R.id.frame_container, fragment));

        } else {
            //restore the selected filters
            String savedFilters = savedInstanceState.getString("savedFilters");
            // callRestore true reruns the filter task with the saved filters instead of only
            // filling the panel.
            this.restoreFilters(savedFilters, this.filterPanel, true, MainActivityFragment.dataState.gameSettings.numbersToGenerate, MainActivityFragment.dataState.gameSettings.jokersToGenerate);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Menu Handlers">
    /**
     * Loads the menu layout. Adds items to the action bar if it is present.
     *
     * @param menu
     *      The menu element
     *
     * @return thrue if Overridden
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Invoked when this activity is to be ended
     */
    @Override
    protected void onDestroy() {

        // Ads are stopped only while the settings still show ads. The helper itself is destroyed
        // below either way.
        if (MainActivityFragment.dataState.displaySettings.showAds && MainActivityFragment.columnStatsHelper != null) {
            MainActivityFragment.columnStatsHelper.stopAds();//AdMob cleanup.
        }

        if (billingManager != null) {
            billingManager.dispose();//Destroy billingManager
            billingManager = null;
        }

        //store the latest filter settings
        ColumnUtils.storeFilterSettings(MainActivityFragment.dataState, this.getFilterPanel(), AppUtils.getPreferences(this));

        if (this.database != null) {

            if (this.database.isOpen()) {

                // Any open transaction is ended before the database is closed.
                if (this.database.inTransaction()) {
                    this.database.endTransaction();// If in a transaction, end the transaction
                }
                this.database.close();// Closes the database
            }
            this.database = null;
        }

        //unregister receiver here
        try {
            // Unregistering can throw if the receiver is not registered. The error is logged so
            // the rest of onDestroy still runs.
            this.unregisterReceiver(this.messageReceiver);
        } catch (Exception error) {
            Log.e("Main Activity onDestroy", "UnRegister Receiver Error:" + error.getMessage());
        }

        //google on destroy; with ads off too, so that the next onCreate builds it for its activity
        if (MainActivityFragment.columnStatsHelper != null) {
            MainActivityFragment.columnStatsHelper.destroy();//AdMob cleanup.
            MainActivityFragment.columnStatsHelper = null;
        }

        super.onDestroy();
    }

    /**
     * Handles on item selected from menus
     *
     * @param item
     *      The selected menu item
     *
     * @return True in case invoked
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Boolean itemSelected = ColumnUtils.handleOptionsItem(
                item,
                this.filterTask,
                this.drawerToggle,
                this.drawerLayout,
                this.leftDrawerContainer,
                this.rightDrawerContainer,
                this,
                MainActivityFragment.dataState,
                this.contentView,
                ColumnUtils.collectFilters(getFilterPanel(), new GeneratedColumn(MainActivityFragment.dataState), false));

        // A null result means ColumnUtils did not handle the item, so the default handling runs.
        if (itemSelected != null) {
            return itemSelected;
        } else {
            return super.onOptionsItemSelected(item);//invoked
        }
    }

    /**
     * On post create as onResume works only with app  minimization
     *
     * @param savedInstanceState
     *      The saved state of current fragment
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred
        drawerToggle.syncState();
    }

    /**
     * It is called just prior to the Activity being made visible to the user
     *
     * @param menu
     *      The menu element
     *
     * @return true in case of prepare and no fragment
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    // </editor-fold>

    /**
     * Store filter settings for current generated columns
     *
     * @param outState
     *      The saved state of current fragment
     */
    @Override
    public void onSaveInstanceState(Bundle outState) { //In this method, you should store all the activity state variables that you want to automatically save together with the activity's view state.
        super.onSaveInstanceState(outState);

        //store the last filters
        String savedFilters = ColumnUtils.toJson(ColumnUtils.collectFilters(this.getFilterPanel(), new GeneratedColumn(MainActivityFragment.dataState), true), true);

        outState.putString("savedFilters", savedFilters);
    }

    /**
     * Checks the filter task status if executing
     *
     * @return True in case tasks execution cycle
     */
    public boolean isFilterTaskRunning() {
        //disable menus if executing task cycle
        return (filterTask != null && (filterTask.getStatus() == AsyncTask.Status.PENDING || filterTask.getStatus() == AsyncTask.Status.RUNNING));
    }

    /**
     * Returns the result from billings
     *
     * @param result
     *      The return result from server calling
     *
     * @param leftLayout
     *      The layout for left panel
     *
     * @param rightLayout
     *      The layout for right panel
     */
    @Override
    public void onPurchaseResult(String result, LinearLayout leftLayout, LinearLayout rightLayout, boolean bRestore) {
        // The stored layouts are replaced only when both are given.
        if ((leftLayout != null) && (rightLayout != null)) {
            this.rewardAdLayoutLeft = leftLayout;
            this.rewardAdLayoutRight = rightLayout;
        }

        PackageUtils.getDeviceId(this);

        // A restore applies the default actions without starting the billing flow.
        if (bRestore) {
            applyPurchases(AppSettings.defaultAction);

            //return failure
        } else if (!MainActivityFragment.iabAvailable || billingManager == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.IABFailure), Toast.LENGTH_SHORT).show();

        } else {
            //start the purchase
            billingManager.purchase(result);
        }
    }

    /**
     * Holds the asynch task
     *
     * @param mPurchase
     *      The current task
     */
    public void setPurchaseTask(final AsyncTask<Void, String, ImportDataFragment.ImportResult> mPurchase) {
        this.purchaseTask = mPurchase;
    }

    /**
     * Hold the main content view
     *
     * @param contentView
     *      The main content view
     */
    public void setMainActivityFragmentView(View contentView) {
        this.contentView = contentView;
        // "1" in mainScreenOn keeps the display on while the home screen shows.
        if ("1".equals(AppUtils.getPreferences(this).getString("mainScreenOn", "0"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Gets the home screen's view
     *
     * @return the view set by setMainActivityFragmentView
     */
    public View getMainActivityFragmentView() {
        return this.contentView;
    }

    /**
     * Gets the draws table name
     *
     * @return the table of the main numbers
     */
    public static String getDrawsTable() {
        return "draws";
    }

    /**
     * Gets the jokers table name
     *
     * @return the table of the jokers
     */
    public static String getJokersTable() {
        return "jokers";
    }

    /**
     * Gets the parameters every request to the draws server carries
     *
     * @return the device's registration id and the app version
     */
    public static HashMap<String, String> getServerParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("regID", getFirebaseInstanceId());
        params.put("version", appVersion);
        return params;
    }

    /**
     * Gets the columns generated in this run
     *
     * @return the generation requests with their results, oldest first
     */
    public ArrayList<GeneratedColumn> getColumnHistory() {
        return this.columnHistory;
    }

    /**
     * Checks that the drawer navigation is on, as it is after the start screen
     *
     * @return true when the drawer indicator is enabled
     */
    public boolean isNavigationReady() {
        return this.drawerToggle.isDrawerIndicatorEnabled();
    }

    /**
     * Turns the drawer navigation on
     *
     * @param openLeft
     *      Opens the navigation drawer too
     * @param openRight
     *      Opens the filters drawer too
     */
    public void updateNavigation(boolean openLeft, boolean openRight) {
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (openLeft) {
            this.drawerLayout.openDrawer(this.leftDrawerContainer);
        } else if (openRight) {
            this.drawerLayout.openDrawer(this.rightDrawerContainer);
        }
    }

    /**
     * Shows the next draw: the draw after the last stored one, a week after it
     *
     * @param activity
     *      The activity showing the dialog
     */
    public void showNextDraw(Activity activity) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, dataState, "jallevo.eujackpot.db");
        DataManager.FilterQuery last = DataManager.fromDatabase(db, dataState);
        AppUtils.closeDatabase(db);
        String nextDate = "";
        Date lastDate = DateFormatter.parseDate(last.drawDate, "yyyy-MM-dd");
        if (lastDate != null) {
            nextDate = DateFormatter.formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(new Date(lastDate.getTime() + 7L * 24 * 3600 * 1000)));
        }
        ViewUtils.showMessageDialog(activity, getString(R.string.nextDrawTitle),
                MessageFormat.format(getString(R.string.nextDrawMessage), String.valueOf(last.drawNumber + 1), nextDate),
                R.drawable.logo, getString(R.string.wordAcceptValueWindowButton));
    }

    /**
     * Shows or hides the filters progress bar
     *
     * @param isLoading
     *      Shows the bar when true
     */
    @Override
    public void setLoading(boolean isLoading) {
        this.findViewById(R.id.pBFilters).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a titled section to the drawers: its title and left layout to the left drawer, its
     * right layout to the right drawer
     */
    @Override
    public void addSection(String title, LinearLayout leftLayout, LinearLayout rightLayout, boolean showDivider) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        if (showDivider) {
            titleView.setBackgroundColor(Color.LTGRAY);
        }
        this.leftDrawerContainer.addView(titleView);
        this.addedViews.add(titleView);
        this.addRows(leftLayout, rightLayout);
    }

    /**
     * Removes the views added to the drawers
     */
    @Override
    public void clearViews() {
        for (View view : this.addedViews) {
            ((LinearLayout) view.getParent()).removeView(view);
        }
        this.addedViews.clear();
    }

    /**
     * Adds a left layout to the left drawer and a right one to the right drawer
     */
    @Override
    public void addRows(LinearLayout leftLayout, LinearLayout rightLayout) {
        if (leftLayout != null) {
            this.leftDrawerContainer.addView(leftLayout);
            this.addedViews.add(leftLayout);
        }
        if (rightLayout != null) {
            this.rightDrawerContainer.addView(rightLayout);
            this.addedViews.add(rightLayout);
        }
    }

    /**
     * Keeps what the main screen shows at the user's level
     *
     * @param data
     *      The display data of the level
     */
    @Override
    public void showData(AppSettings.DisplayData data) {
        MainActivityFragment.displayOptions = data;
        MainActivityFragment.plusVersion = data.plusVersion;
    }

    /**
     * Offers the options in a dialog; choosing one opens that drawer item
     *
     * @param options
     *      The drawer titles offered, in drawer order
     */
    @Override
    public void showOptions(final String[] options) {
        new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectNavItem(which);
            }
        }).show();
    }

    /**
     * Shows a title in the action bar
     *
     * @param title
     *      The title
     */
    @Override
    public void showTitle(String title) {
        ColumnUtils.setActionBarText(this.getActionBarCompat(), Html.fromHtml(title));
    }

    /**
     * Restores the filters saved in the state and reruns them
     *
     * @param savedInstanceState
     *      The saved state
     * @param drawCount
     *      The numbers to generate
     */
    @Override
    public void restoreState(Bundle savedInstanceState, int drawCount) {
        if (savedInstanceState != null && savedInstanceState.getString("savedFilters") != null) {
            this.restoreFilters(savedInstanceState.getString("savedFilters"), this.getFilterPanel(), true, drawCount, dataState.gameSettings.jokersToGenerate);
        }
    }

    /**
     * Displays the purchase window as dialog
     *
     * @param view
     *      The view that displays the dialog
     */
    @Override
    public void showPurchaseWindow(View view) {
        //display menu options
        DialogFactory.showPurchase(
                this,
                this.getCallback(),
                MainActivityFragment.purchasesAvailable,
                MainActivityFragment.iabAvailable,
                null,
                AppUtils.getPreferences(this).getInt("savedUserLevel", 1),
                view);
    }

    /**
     * Sets the action bar text to the title of the given nav item
     *
     * @param position
     *      The nav item position
     * @param fromMenu
     *      Not used
     */
    public void setNavTitle(int position, boolean fromMenu) {
        // position must be a valid index into navTitles. fromMenu is ignored.
        ColumnUtils.setActionBarText(this.getActionBarCompat(), Html.fromHtml(this.navTitles[position]));
    }

    /**
     * Stores the current filter selection
     *
     * @param fullState
     *      Indicates that the full filter state is collected
     * @param storeOnly
     *      Passed to the filter store call
     */
    public void storeFilterSelection(boolean fullState, boolean storeOnly) {
        GeneratedColumn filters = ColumnUtils.collectFilters(this.getFilterPanel(), new GeneratedColumn(MainActivityFragment.dataState), fullState);
        // The registered home view is used when present, and the decor content otherwise.
        ColumnUtils.applyFilters(this, MainActivityFragment.dataState, this.contentView == null ? this.getContentView() : this.contentView, filters, storeOnly);
    }

    /**
     * Runs the filters for the current selection and updates the home view
     *
     * @param numbersCount
     *      The numbers to generate
     * @param jokersCount
     *      The jokers to generate
     * @param selectedItem
     *      The selected item
     */
    public void regenerateColumns(int numbersCount, int jokersCount, Integer selectedItem) {
        // The filters are rerun on the current panel selection with import and restore enabled.
        // The draw counts on the home fragment are updated straight away, without waiting for the
        // task. Whatever fragment occupies frame_container must be a GenerateFragment when no
        // cached one exists.
        this.runFilterTask(numbersCount, jokersCount, ColumnUtils.collectFilters(this.getFilterPanel(), new GeneratedColumn(MainActivityFragment.dataState), false), true, selectedItem, true);
        Fragment fragment = this.generateFragment;
        ((GenerateFragment) (fragment == null ? this.getFragmentManager().findFragmentById(R.id.frame_container) : fragment)).applyLimits(numbersCount, jokersCount);
    }

    /**
     * Gets the callbacks of this activity
     *
     * @return this activity
     */
    public MainCallbacks getCallback() {
        return this;
    }

    private class NavItemClickListener implements ListView.OnItemClickListener {
        /**
         * Calls the item selection
         * @param parent
         *      The calling view
         * @param view
         *      The current view
         * @param position
         *      The item positin
         * @param id
         *      The item id
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // display view for selected nav drawer item
            MainActivityFragment.this.selectNavItem(position);
        }
    }

    /**
     * Shows the import fragment
     *
     * @param userChoice
     *      The user choice
     */
    private void showImportFragment(boolean userChoice) {

        // The drawer indicator is turned off, so back and drawer navigation do nothing on the
        // import screen.
        drawerToggle.setDrawerIndicatorEnabled(false); //turn off the hamburger, user can`t go anywhere

        Fragment fragment = new ImportDataFragment();

        //create an instance of data fragment and pass the parameter
        Bundle args = new Bundle();
        args.putBoolean("reImportData", userChoice);
        fragment.setArguments(args);

        ColumnUtils.replaceFragment(this, this.getFragmentManager(), fragment);
        ColumnUtils.setActionBarText(this.getActionBarCompat(), Html.fromHtml(this.getString(R.string.initialDbInserMsg)));
    }

    /**
     * A background task that downloads the new draw data and adds it to the database.
     * The progress shows the count of inserted draws.
     */
    public class DrawDataTask extends AsyncTask<Void, Integer[], DrawDataWriter.DrawResult> {

        //The context we are working in
        Context context;

        /**
         * The handler for progress
         */
        ProgressDialog progressDialog;

        /**
         * The numbers to check
         */
        int[] numbers;
        /**
         * Indicates that comes from numbers
         */
        private boolean isNumbersMode = false;
        /**
         * The target view to display
         */
        View targetView;
        /**
         * Is to show a window result
         */
        boolean showResult;

        /**
         * Indicates that comes from check buttons
         */
        private boolean isButtonsMode = false;
        /**
         * The data screen's backup, restore and delete buttons
         */
        Button backupButton, restoreButton, deleteButton;
        /**
         * The data screen's manager
         */
        DataManager dataManager;

        /**
         * Invoked when the task is created
         *
         * @param ctx
         *      The context where executing
         */
        DrawDataTask(Context ctx) {
            // This constructor is for the plain update check. Both mode flags stay false, so
            // onPostExecute refreshes the generate view.
            this.context = ctx;
            this.isNumbersMode = false;
            //Instantiate the progress dialog
            this.progressDialog = new ProgressDialog(ctx);
        }

        // Only used in column checks
        /**
         * Invoked when the task is created
         *
         * @param ctx
         *      The context where executing
         *
         * @param choiceArray
         *      The chosen numbers
         *
         * @param targetView
         *      The target display view
         *
         * @param showResult
         *      Is to show the result window
         *
         */
        DrawDataTask(Context ctx, int[] choiceArray, View targetView, boolean showResult){
            // In numbers mode a successful update is followed by a ColumnTask over these chosen
            // numbers.
            this.context = ctx;
            this.numbers = choiceArray;
            this.targetView = targetView;
            this.showResult = showResult;
            this.isNumbersMode = true;
            //Instantiate the progress dialog
            this.progressDialog = new ProgressDialog(ctx);
        }

        //Only used in filter buttons
        /**
         * Invoked when the task is created
         *
         * @param ctx
         *      The context where executing
         *
         * @param dataManager
         *      The data screen's manager
         * @param backupButton
         *      The backup button
         * @param restoreButton
         *      The restore button
         * @param deleteButton
         *      The delete button
         *
         */
        DrawDataTask(Context ctx, DataManager dataManager,
                     Button backupButton, Button restoreButton, Button deleteButton){
            // In buttons mode a successful update is followed by dataManager applying its state
            // to the three buttons.
            this.context = ctx;
            this.dataManager = dataManager;
            this.backupButton = backupButton;
            this.restoreButton = restoreButton;
            this.deleteButton = deleteButton;
            //Instantiate the progress dialog
            this.progressDialog = new ProgressDialog(ctx);
            this.isButtonsMode = true;
        }


        /**
         * Do the long running work in here
         *
         * @param values
         *      The input set of values
         *
         * @return Result of long lasting task
         */
        @Override
        protected DrawDataWriter.DrawResult doInBackground(Void... values) {

            // Get the database object
            SQLiteDatabase db = AppUtils.openDatabase(this.context, MainActivityFragment.dataState, "jallevo.eujackpot.db");
            // The last stored draw number and date are read from the local database before the
            // download, so the server is asked only for draws newer than those already stored.
            DataManager.FilterQuery lastDraw = DataManager.fromDatabase(db, MainActivityFragment.dataState);

            // Get the JSON object
            JSONObject result = NetworkClient.fetchDraws(
                    this.context,
                    "https://draws.example",
                    MainActivityFragment.getFirebaseInstanceId(),
                    lastDraw.drawNumber,
                    null,
                    lastDraw.drawDate,
                    false);

            DrawDataWriter.DrawResult returnValue = null;
            try {
                if (result != null && result.getJSONArray("JsonRespDrawData").length() > 0) {

                    //The database handler
                    DrawDataWriter dbHandler = new DrawDataWriter(db);

                    DrawDataWriter.DrawResult entry = null;
                    // Create an array to hold the progress information
                    Integer[] progressInfo = new Integer[2];
                    JSONArray draws = result.getJSONArray("JsonRespDrawData");
                    // progressInfo holds [inserted so far, total]. For example, with 12 draws the
                    // bar moves 0/12, 1/12 … 12/12. The same array object is published on every
                    // step, so the UI may read a count that is already newer.
                    progressInfo[0] = 0;
                    progressInfo[1] = draws.length();

                    // Set the progress for the first item
                    this.publishProgress(progressInfo);

                    //use the database handler to insert each of the draws data into the database
                    for (int i = 0; i < draws.length(); i++) {

                        entry = dbHandler.insertDraw(draws.getJSONObject(i));

                        // Increment the database entry
                        progressInfo[0]++;

                        // Set the progress for increasing the number of database entries
                        this.publishProgress(progressInfo);
                    }

                    // Only the last inserted draw is returned, so the success toast names the
                    // newest draw in the batch rather than every draw inserted. The draws must
                    // therefore be inserted in the order the server sends them.
                    returnValue = entry;
                } else {
                    returnValue = new DrawDataWriter.DrawResult();
                    returnValue.drawId = "";
                }

            } catch (SQLiteException ex) {
                AppUtils.logError("GetDrawData SQLiteException", ex.toString());

            } catch (JSONException ex) {
                AppUtils.logError("GetDrawData JSONException", ex.toString());
            }

            //Close the database and clean up after ourselves.
            db.close();

            return returnValue;
        }

        /**
         * Handles the UI updates after getting data from server
         *
         * @param result
         *      The returned result from server call
         */
        @Override
        protected void onPostExecute(DrawDataWriter.DrawResult result) {
            super.onPostExecute(result);

            //The progress dialog is no longer needed
            this.progressDialog.dismiss();
            ScreenFactory.isUpdating = false;

            if(result == null){

                ViewUtils.showMessageDialog(
                        this.context,
                        this.context.getResources().getString(R.string.unknownProblemTitle),
                        this.context.getResources().getString(R.string.unknownProblemText),
                        R.drawable.warning,
                        this.context.getResources().getString(R.string.wordAcceptValueWindowButton));

            } else {

                // An empty drawId is the marker set in doInBackground for "nothing new". Any
                // non-empty id means at least one draw was inserted.
                if (result.drawId.length() == 0) {
                    Toast.makeText(this.context,
                            this.context.getResources().getString(R.string.checkForDrawsUpdateNoNewData), Toast.LENGTH_LONG).show();
                } else {
                    //if called from numbers times of appearance
                    if (isNumbersMode) {
                        new RowBuilder.ColumnTask(
                                this.context,
                                dataState,
                                "jallevo.eujackpot.db",
                                false,
                                this.targetView,
                                null,
                                this.showResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.numbers, null, null);
                    } else if (this.isButtonsMode) {
                        this.dataManager.setupButtons(this.backupButton, this.restoreButton, this.deleteButton);
                    } else {

                        // The generate fragment reference is used when it exists. Otherwise the
                        // view is taken from whatever fragment occupies frame_container.
                        GenerateScreenHelper.refreshGenerateView(
                                MainActivityFragment.this,
                                MainActivityFragment.dataState,
                                "jallevo.eujackpot.db",
                                (generateFragment != null ? generateFragment : getFragmentManager().findFragmentById(R.id.frame_container)).getView(),
                                getCallback(),
                                MainActivityFragment.statsChosen);
                    }

                    // The nav items are refreshed after any successful insert, whatever mode the
                    // task was started in.
                    ColumnUtils.refreshNavItems(
                            this.context,
                            dataState,
                            "jallevo.eujackpot.db",
                            MainActivityFragment.getNavItems(),
                            MainActivityFragment.getDrawerList(),
                            "",
                            "");

                    Toast.makeText(
                            this.context,
                            MessageFormat.format(
                                this.context.getResources().getString(R.string.checkForDrawsUpdateSuccess),
                                result.drawId + ", " + DateFormatter.formatDate(result.drawDate)),
                                Toast.LENGTH_LONG).show();
                }
            }

            // Interaction is disabled in onPreExecute and re-enabled here on every completion
            // path, including the error dialog. Each path that returns early from this method
            // would leave the screen locked.
            ViewUtils.setInteractionEnabled(this.context, true);
        }

        /**
         * Runs on the UI thread before the task starts and shows the progress dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // User input stays disabled until onPostExecute re-enables it, so the database cannot
            // be changed from the UI while draws are being inserted.
            ViewUtils.setInteractionEnabled(this.context, false);
            // The data screen's backup, restore and delete stay off until onPostExecute.
            ScreenFactory.isUpdating = true;

            this.progressDialog.setTitle(this.context.getString(R.string.genMsgReadData)); // Sets the dialog title
            // Sets the dialog message
            this.progressDialog.setMessage(this.context.getString(R.string.readingDataPleaseWait ));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   // Sets the progress indicator as a horizontal bar
            this.progressDialog.setProgress(0); // Starts the bar at 0
            // 100 is only a starting value until the first progress update sets the real draw
            // count.
            this.progressDialog.setMax(100); //Sets the initial maximum of the bar
            // The dialog cannot be cancelled, so the user cannot dismiss it while the insert loop
            // is running.
            this.progressDialog.setCancelable(false); //Prevents the progress dialog from being dismissed by the hardware dismiss button
            this.progressDialog.show(); // Display the progress dialog
        }

        /**
         * Updates the progress dialog with the inserted and total draws count
         *
         * @param values
         */
        @Override
        protected void onProgressUpdate(Integer[]... values) {
            // The maximum is replaced by the real draw total on every update. This overrides the
            // placeholder of 100 set in onPreExecute, so the bar fills relative to the number of
            // draws in the response.
            this.progressDialog.setProgress(values[0][0]);
            this.progressDialog.setMax(values[0][1]);
        }
    }
}
