/*
 * Drives a screen for choosing numbers and jokers, generating columns from them and storing
 * columns against draw ids. onCreateView builds the views and check boxes, then either restores a
 * saved Bundle or draws the selection already held in MainActivityFragment.dataState. Clicks and
 * long clicks come in through onClick and onLongClick, which dispatch by view id, mostly after a
 * short animation, to toggleNumber, showValueDialog, the stats launchers or storeDraws. Generation
 * runs on a background AsyncTask created in startGeneration and reads back numbersState and the
 * rejected-numbers list through the GenerateCallbacks getters. The screen state is written to a
 * Bundle in onSaveInstanceState and onDestroyView, then read back in onActivityCreated or in the
 * next onCreateView.
 */
package com.jallevo.eujackpot;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnInfoHelper;
import com.jallevo.educatednumbers.ColumnUtils;
import com.jallevo.educatednumbers.CheckBoxStyler;
import com.jallevo.educatednumbers.DialogFactory;
import com.jallevo.educatednumbers.GenerateCallbacks;
import com.jallevo.educatednumbers.GeneratedColumn;
import com.jallevo.educatednumbers.GeneratedResult;
import com.jallevo.educatednumbers.GenerateScreenHelper;
import com.jallevo.educatednumbers.NumberViewHolder;
import com.jallevo.educatednumbers.ScreenViewBinder;
import com.jallevo.educatednumbers.SeekBarLimiter;
import com.jallevo.educatednumbers.ValueStatsOpener;
import com.jallevo.educatednumbers.ViewUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for picking, generating and storing columns. It reads and writes the shared static
 * MainActivityFragment.dataState, and it casts getActivity() to MainActivityFragment throughout,
 * so it only works when hosted by that activity.
 */
public class GenerateFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, GenerateCallbacks {

    /**
     * Passed to the user archive loader, and closed through AppUtils.closeDatabase before
     * storeDraws hands columns to the helper.
     */
    SQLiteDatabase database;
    /**
     * Stays 0 until startGeneration or a restore sets it. It is compared against the hash of each
     * new column to decide whether rejectedNumbers is reused.
     */
    int rejectedHashCode = 0; // hash of the column the rejected numbers belong to
    // numbers rejected during generation, reset when the column settings change
    private ArrayList<String> rejectedNumbers;
    /**
     * Holds the enabled and excluded flags for each number and joker cell. It is first sized from
     * the game settings in onCreateView and is then replaced by restores, by launch arguments, or
     * through setNumbersState.
     */
    GenerateScreenHelper.NumbersState numbersState;
    /**
     * Passed together to buildColumn, so every generated or saved column reflects their state.
     * limitedByStandardBox also decides which values a cell may take in toggleNumber and the value
     * dialog.
     */
    private CheckBox limitedByStandardBox, selectNumbersBox, selectJokersBox, excludedNumbersBox, excludedJokersBox;
    /**
     * Set up with dataState.limits.maxNumbers as its limit. applyStateToSeekBar and applyLimits
     * keep it in step with the state and the limits.
     */
    private SeekBar numbersSeekBar;
    /**
     * Its text is read as the current draw id. The countGenerate case parses it with
     * Integer.valueOf, so at that point it must hold only digits.
     */
    private TextView drawIdText;
    /**
     * Opens the purchase dialog with the user level read at click time. It is attached to the
     * options menu item, and to the hot/cold stats only on a fresh screen.
     */
    private View.OnClickListener purchaseClickListener;
    /**
     * A new instance is created on each onCreateView and attached to every column built for
     * generation or saving, so those columns share it.
     */
    GeneratedResult generatedResult = null;
    /**
     * Bundle written by onDestroyView and held until the next onCreateView of this instance
     * restores it and sets it back to null.
     */
    private Bundle savedState = null;
    private View rootView;
    /**
     * Arrays of number, joker and stats cells indexed by position. Every loop here runs to
     * limits.maxNumbers or limits.maxJokers, so the arrays must be at least that long.
     */
    private NumberViewHolder numberViews;
    /**
     * The most recently started generation. onClick and onDestroyView check its status and cancel
     * it while it is pending or running.
     */
    GenerateScreenHelper.GenerateTask generateTask;

    /**
     * Static, so all instances share them. They are reloaded on each onCreateView and played on
     * the add-column icons.
     */
    private static Animation shrinkExpandAnim, shrinkExpandAnimAlt;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // rootView can be null if the state is saved while no view exists. In that case the view
        // the activity kept from onCreateView is used instead. The result goes only into outState,
        // so onDestroyView still saves the state the view holds then.
        Bundle state = GenerateScreenHelper.saveState(getActivity(), MainActivityFragment.dataState, rootView != null ? rootView : ((MainActivityFragment) getActivity()).getMainActivityFragmentView(), numberViews, MainActivityFragment.plusVersion, numbersState, rejectedNumbers, rejectedHashCode);
        // The key must match the one read in onActivityCreated.
        outState.putBundle("SCREEN_GENERATE", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views exist by now. A restore from the instance
        // bundle overrides whatever onCreateView set up from the field savedState, and it is not
        // kept in that field, so onDestroyView saves the later edits.
        if (savedInstanceState != null)
            restoreState(savedInstanceState.getBundle("SCREEN_GENERATE"));
    }

    private void restoreState(Bundle recoveryStateBundle) {
        //restore from saved instance
        MainActivityFragment.dataState.limits.maxNumbers = recoveryStateBundle.getInt("maxNumbersToBundle", MainActivityFragment.dataState.limits.maxNumbers);
        MainActivityFragment.dataState.limits.maxJokers = recoveryStateBundle.getInt("maxJokersToBundle", MainActivityFragment.dataState.limits.maxJokers);
        numbersState = GenerateScreenHelper.restoreNumbersState(numbersState, recoveryStateBundle);
        // Null when the key is absent. In that case startGeneration creates a fresh list on the
        // next run.
        rejectedNumbers = recoveryStateBundle.getStringArrayList("rejectedGeneratedNumbersStoreToBundle");
        // Defaults to 0 when the key is absent.
        rejectedHashCode = recoveryStateBundle.getInt("rejectedGeneratedNumbersHASHcodeStoreToBundle");
        GenerateScreenHelper.restoreViews(MainActivityFragment.dataState, getActivity(), rootView, numberViews, recoveryStateBundle, MainActivityFragment.plusVersion);
        refreshPickers(false, true);
        // Reloads the archive for the draw id that was saved, with an empty date.
        loadDrawArchive(recoveryStateBundle.getString("userArchiveDrawIDToBundle"), "");
        GenerateScreenHelper.updateChosenViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews);
        // Makes the activity call onCreateOptionsMenu again, so the purchase item matches the
        // current user level.
        getActivity().invalidateOptionsMenu();
        // Runs last, after the pickers and chosen views have been rebuilt from the restored data.
        GenerateScreenHelper.updateNumbersStateViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews, numbersState, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created before any helper below reads it. A restore or launch arguments may replace it
        // later in this method.
        numbersState = new GenerateScreenHelper.NumbersState(MainActivityFragment.dataState.gameSettings.numbersCount, MainActivityFragment.dataState.gameSettings.jokersCount);
        ((MainActivityFragment) getActivity()).setNavTitle(0, false);
        // Without this call the activity never calls onCreateOptionsMenu or onOptionsItemSelected
        // on this fragment.
        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.generate_main_container_ver_1e, container, false);
        ((MainActivityFragment) getActivity()).setMainActivityFragmentView(rootView);
        generatedResult = new GeneratedResult();

        // The screen is set up and the draws are loaded before numberViews is built and before any
        // selection is restored into the cells.
        GenerateScreenHelper.setupScreen(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", rootView, ((MainActivityFragment) getActivity()).getCallback(), MainActivityFragment.plusVersion);
        ColumnUtils.loadDraws(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", MainActivityFragment.getDrawsTable(), MainActivityFragment.getJokersTable(), "", "");
        loadDrawArchive("", "");

        numberViews = new NumberViewHolder(MainActivityFragment.dataState, getActivity(), rootView);
        // The seek bar label comes from the selectedNumbersToFind string, and its upper limit is
        // the current maxNumbers.
        numbersSeekBar = new SeekBarLimiter().setup((SeekBar) rootView.findViewById(R.id.sbSelectedNumbersToFind), (TextView) rootView.findViewById(R.id.txtViewSelectedNumbersToFind), null, MainActivityFragment.dataState.limits.maxNumbers, -1, getString(R.string.selectedNumbersToFind), null);
        limitedByStandardBox = (CheckBox) rootView.findViewById(R.id.cbLimitedByStandard);
        // The number and joker boxes use the same colours that toggleNumber uses for deselected
        // cells. The two excluded boxes use green.
        selectNumbersBox = CheckBoxStyler.style(getActivity(), ((CheckBox) rootView.findViewById(R.id.cbUSelectedNumbers)), getResources().getColor(R.color.numbersColor));
        selectJokersBox = CheckBoxStyler.style(getActivity(), ((CheckBox) rootView.findViewById(R.id.cbUSelectedJokers)), getResources().getColor(R.color.jockerColor));
        excludedNumbersBox = CheckBoxStyler.style(getActivity(), ((CheckBox) rootView.findViewById(R.id.cbSelectedExcludedNumbers)), Color.GREEN);
        excludedJokersBox = CheckBoxStyler.style(getActivity(), ((CheckBox) rootView.findViewById(R.id.cbSelectedExcludedJokers)), Color.GREEN);

        // The fragment is the listener, so every box change arrives in onClick under its own id.
        GenerateScreenHelper.bindCheckBoxes(rootView, this, limitedByStandardBox, selectNumbersBox, selectJokersBox, excludedNumbersBox, excludedJokersBox);

        // The fragment is passed in both listener slots. Only the draw id view is kept from the
        // returned holder.
        drawIdText = GenerateScreenHelper.bindDrawViews(rootView, this, this).drawIdView;

        // Must run after numbersState and numberViews exist, because both are passed to the
        // helper.
        setupNextDrawButton();

        purchaseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.showPurchase(getActivity(), ((MainActivityFragment) getActivity()).getCallback(), MainActivityFragment.purchasesAvailable, MainActivityFragment.iabAvailable, null, AppUtils.getPreferences(getActivity()).getInt("savedUserLevel", 1), rootView);
            }
        };

        shrinkExpandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_anim_shrink_expand);
        shrinkExpandAnimAlt = AnimationUtils.loadAnimation(getActivity(), R.anim.button_anim_shrink_expand2);

        // Stays true only when neither a saved state nor launch arguments fill the screen. It
        // decides whether the hot/cold stats get purchaseClickListener.
        boolean freshScreen = false;
        if (savedState != null) {
            // The bundle is cleared after use, so onDestroyView saves the newer state the next
            // time instead of keeping this one.
            restoreState(savedState);
            savedState = null;
        } else {
            GenerateScreenHelper.updateChosenViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews);
            freshScreen = true;
        }

        // The binder is built only for what its constructor does, and the reference is not kept.
        new ScreenViewBinder(getActivity(), rootView, MainActivityFragment.plusVersion, MainActivityFragment.dataState.limits.maxNumbers, MainActivityFragment.dataState);

        if (!((MainActivityFragment) getActivity()).isNavigationReady())
            ((MainActivityFragment) getActivity()).updateNavigation(false, false);

        // arguments, when given, preset the numbers and start a generation at once
        Bundle bundleFromLastDraw = getArguments();
        // The arguments are consumed once. setArguments(null) stops a later onCreateView of this
        // instance from presetting and generating again.
        if (bundleFromLastDraw != null) {
            numbersState = GenerateScreenHelper.stateFromArguments(getActivity(), MainActivityFragment.dataState, bundleFromLastDraw, numberViews, numbersSeekBar);
            GenerateScreenHelper.updateNumbersStateViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews, numbersState, false, true);
            // The column count comes from the text of countColumnsToGenerate through
            // Integer.valueOf. For example, "5" generates 5 columns, and text that is not numeric
            // throws NumberFormatException.
            startGeneration(GenerateScreenHelper.buildColumn(getActivity(), MainActivityFragment.dataState, numbersState, numberViews, ((MainActivityFragment) getActivity()).getColumnHistory(), drawIdText, limitedByStandardBox, selectNumbersBox, selectJokersBox, excludedNumbersBox, excludedJokersBox, numbersSeekBar, false, false), Integer.valueOf(((TextView) rootView.findViewById(R.id.countColumnsToGenerate)).getText().toString()));
            setArguments(null);
            freshScreen = false;
        } else {
            refreshPickers(false, true);
            GenerateScreenHelper.updateNumbersStateViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews, numbersState, false, true);
        }

        // Views matching the game's visibilityRule and visibilityValue are set to GONE.
        GenerateScreenHelper.setViewVisibility(rootView, MainActivityFragment.dataState.gameSettings.visibilityRule, View.GONE, MainActivityFragment.dataState.gameSettings.visibilityValue);

        ScreenSetupHelper.applySettings(MainActivityFragment.dataState, MainActivityFragment.displayOptions, rootView, View.VISIBLE);
        // The hot/cold stats cover the number of draws stored in preferences, 20 when none is
        // stored.
        GenerateScreenHelper.setupHotColdStats(getActivity(), rootView, MainActivityFragment.dataState, freshScreen ? purchaseClickListener : null, Color.DKGRAY, AppUtils.getPreferences(getActivity()).getInt("hotColdNoOfDraws", 20));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.setScreenName(getActivity(), getResources().getString(R.string.screenMain));
    }

    /**
     * Uses the database field and the given draw id and date. Empty strings are passed on
     * unchanged to the helper.
     */
    private void loadDrawArchive(String drawID, String drawDate) {
        GenerateScreenHelper.loadUserArchive(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", database, rootView, drawID, drawDate);
    }

    private void refreshPickers(boolean reselectEnabledPicks, boolean autoExclude) {
        // Empty number and joker cells are marked by the numberDefaultNull and jokerDefaultNull
        // strings. Every other method here compares cell text against these same strings.
        GenerateScreenHelper.refreshPickerBoard(reselectEnabledPicks, autoExclude, MainActivityFragment.dataState, rootView, numberViews, getString(R.string.numberDefaultNull), getString(R.string.jokerDefaultNull), this, this);
    }

    /**
     * numbers and jokers are the raw cell texts, so placeholder text for empty cells is included.
     * The same numbers are stored for each id in drawIDs.
     */
    private void storeDraws(int[] drawIDs, String[] numbers, String[] jokers) {
        AppUtils.closeDatabase(database);
        GenerateScreenHelper.storeColumns(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", "https://draws.example", MainActivityFragment.getServerParams(), MainActivityFragment.getDrawsTable(), MainActivityFragment.getJokersTable(), rootView, numberViews, this, this, drawIDs, numbers, jokers);
    }

    private void startGeneration(GeneratedColumn column, int columnsCount) {
        // If the new column's hashCode equals rejectedHashCode, the existing list is kept, so
        // numbers rejected earlier for that column stay rejected. Any other hash, or a null list,
        // starts an empty list under the new hash.
        int columnHash = column.hashCode();
        // rejected numbers are only kept while the column stays the same
        if (rejectedNumbers == null || rejectedHashCode != columnHash) {
            rejectedNumbers = new ArrayList<>();
            rejectedHashCode = columnHash;
        }

        // The fragment fills four callback slots of the task. The settings are loaded fresh for
        // each run.
        generateTask = new GenerateScreenHelper.GenerateTask(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", this, this, this, this,
                rootView, numberViews, ScreenSetupHelper.loadSettings(getActivity()), MainActivityFragment.displayOptions, MainActivityFragment.plusVersion, columnsCount);
        // The thread pool executor lets this task run beside other AsyncTasks instead of queuing
        // behind them on the serial executor. The column is the task's only parameter.
        generateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, column);
    }

    private void setupNextDrawButton() {
        // One Animation object is shared by every click on the next-draw views.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_anim_shrink_expand_min);
        View.OnClickListener nextDrawClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each click, so only one handler is attached and
                // showNextDraw runs once per finished animation.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((MainActivityFragment) getActivity()).showNextDraw(getActivity());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }
        };
        GenerateScreenHelper.setupNextDrawViews(getActivity(), MainActivityFragment.dataState, MainActivityFragment.plusVersion, numbersState, rootView, numberViews, this, nextDrawClick, this, this);
    }

    private void handleNumberClick(View pressedView) {
        // With false marking a short click, a true result means the helper has already dealt with
        // the id and nothing else runs.
        if (GenerateScreenHelper.handleRestrictedClick(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", rootView, MainActivityFragment.getDrawsTable(), MainActivityFragment.getJokersTable(), pressedView.getId(), false))
            return;

        // A non-null label marks the pressed view as a draw-info view. Details open the full draw
        // info. Otherwise the stats popup is tried, and if it shows nothing a message appears.
        GenerateScreenHelper.DrawInfo di = GenerateScreenHelper.getDrawInfo(rootView, getActivity(), pressedView, MainActivityFragment.dataState);
        if (di.label != null) {
            if (di.details != null) {
                new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showDrawInfo(drawIdText.getText().toString(), di);
            } else {
                if (!showStatsPopup(pressedView))
                    AppUtils.showMessage(getActivity(), ((di.label.equals(getString(R.string.wordNEVER)) ? getString(R.string.statsNoRecordsToShow) : MessageFormat.format(getString(R.string.noMinNumbersSelected), MainActivityFragment.dataState.limits.minNumbers))), Toast.LENGTH_SHORT, true);
            }
            return;
        }

        // These selection-stats views are handled here only when plusVersion is set. Otherwise the
        // click falls through to the later branches.
        if ((pressedView.getId() == R.id.allNumbersStatsLastAppearPlusVersion || pressedView.getId() == R.id.txtViewUserColumnNumbersHistoryMainUserArchive || pressedView.getId() == R.id.btnViewUserColumnNumbersHistoryMainArchiveContainer || pressedView.getId() == R.id.statsCouplesAllContainer || pressedView.getId() == R.id.statsCouplesMultiplesContainer || pressedView.getId() == R.id.statsTripletsAllContainer || pressedView.getId() == R.id.statsTripletsMultiplesContainer) && MainActivityFragment.plusVersion) {
            int usedNumbers = 0;
            String numberselectionToString = "";

            Map<Integer, String> selectedNumbers = new HashMap<>();
            // Only filled cells are collected, under keys numbered from 0. For example, cells "5",
            // empty, "17" give the map {0:"5", 1:"17"} and the string ",5,17".
            for (int i = 0; i < MainActivityFragment.dataState.limits.maxNumbers; i++) {
                if (numberViews.numbers[i].getText().toString().equals(getString(R.string.numberDefaultNull)))
                    continue;
                selectedNumbers.put(usedNumbers, numberViews.numbers[i].getText().toString());
                numberselectionToString += "," + numberViews.numbers[i].getText().toString();
                usedNumbers++;
            }

            // Needs at least minNumbers filled cells and the helper's approval. If either is
            // missing, the stats popup is tried instead.
            if (usedNumbers >= MainActivityFragment.dataState.limits.minNumbers && GenerateScreenHelper.canShowSelectionStats(rootView)) {
                // Drops the leading comma, so ",5,17" becomes "5,17".
                numberselectionToString = numberselectionToString.substring(1);
                // The two archive views open the history with the flag true, the last-appear view
                // opens it with false, and every other view opens the selection stats dialog. If
                // that dialog returns false, the purchase dialog is shown instead.
                if (pressedView.getId() == R.id.txtViewUserColumnNumbersHistoryMainUserArchive || pressedView.getId() == R.id.btnViewUserColumnNumbersHistoryMainArchiveContainer)
                    new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumbersHistory(selectedNumbers, numberselectionToString, "", "", "", true);
                else if (pressedView.getId() == R.id.allNumbersStatsLastAppearPlusVersion)
                    new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumbersHistory(selectedNumbers, numberselectionToString, "", "", "", false);
                else if (!DialogFactory.showSelectionStats(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", "https://draws.example", drawIdText.getText().toString(), selectedNumbers, numberselectionToString, null, MainActivityFragment.plusVersion, MainActivityFragment.getDrawsTable(), MainActivityFragment.getJokersTable(), MainActivityFragment.getServerParams(), null, null, -1, null, pressedView.getId(), this))
                    DialogFactory.showPurchase(getActivity(), ((MainActivityFragment) getActivity()).getCallback(), MainActivityFragment.purchasesAvailable, MainActivityFragment.iabAvailable, null, AppUtils.getPreferences(getActivity()).getInt("savedUserLevel", 1), rootView);
            } else
                showStatsPopup(pressedView);
        } else if (pressedView.getId() == R.id.btnUserColumnJokerHistoryMain || pressedView.getId() == R.id.btnUserColumnJokerHistoryMainContainer) {
            int usedJokers = 0;
            String jokerselectionToString = "";

            Map<Integer, String> selectedJokers = new HashMap<>();
            // Builds the joker map and string the same way as the numbers above, but with no
            // minimum count.
            for (int i = 0; i < MainActivityFragment.dataState.limits.maxJokers; i++) {
                if (numberViews.jokers[i].getText().toString().equals(getString(R.string.jokerDefaultNull)))
                    continue;
                selectedJokers.put(usedJokers, numberViews.jokers[i].getText().toString());
                jokerselectionToString += "," + numberViews.jokers[i].getText().toString();
                usedJokers++;
            }

            // An empty string means no joker cell was filled.
            if (jokerselectionToString.length() > 0) {
                jokerselectionToString = jokerselectionToString.substring(1);
                new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showJokersHistory(selectedJokers, jokerselectionToString, drawIdText.getText().toString(), "", "");
            } else
                AppUtils.showMessage(getActivity(), getString(R.string.noNumberSelected), Toast.LENGTH_SHORT, true);
        } else {
            // a number cell toggles or asks for a value, its stats cells open the stats
            for (int i = 0; i < MainActivityFragment.dataState.limits.maxNumbers; i++) {
                // A filled cell toggles its enabled flag. A cell that still shows the placeholder
                // opens the value dialog instead.
                if (pressedView.getId() == numberViews.numbers[i].getId()) {
                    if (!numberViews.numbers[i].getText().toString().equals(getString(R.string.numberDefaultNull)))
                        toggleNumber(i, drawIdText.getText().toString(), false);
                    else
                        showValueDialog(i, drawIdText.getText().toString(), false, limitedByStandardBox.isChecked());
                } else if (pressedView.getId() == numberViews.numberStats[i].getId()) {
                    // The number cell's text is parsed with Integer.parseInt, so a filled stats
                    // cell requires its number cell to hold digits. The two boolean flags mark
                    // joker and extra stats.
                    if (!numberViews.numberStats[i].getText().toString().equals(getString(R.string.statsDefaultNull)))
                        new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumberStats(Integer.parseInt(numberViews.numbers[i].getText().toString()), numberViews.numberStats[i].getText().toString(), numberViews.numberExtraStats[i].getText().toString(), false, false);
                    else
                        AppUtils.showMessage(getActivity(), getString(R.string.noNumberSelected), Toast.LENGTH_SHORT, true);
                } else if (pressedView.getId() == numberViews.numberExtraStats[i].getId()) {
                    if (!numberViews.numberExtraStats[i].getText().toString().equals(getString(R.string.statsDefaultNull)))
                        new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumberStats(Integer.parseInt(numberViews.numbers[i].getText().toString()), numberViews.numberStats[i].getText().toString(), numberViews.numberExtraStats[i].getText().toString(), false, true);
                    else
                        AppUtils.showMessage(getActivity(), getString(R.string.noNumberSelected), Toast.LENGTH_SHORT, true);
                }
            }

            // the same for the joker cells
            for (int j = 0; j < MainActivityFragment.dataState.limits.maxJokers; j++)
                if (pressedView.getId() == numberViews.jokers[j].getId()) {
                    // Same handling as the number cells, with isJoker set to true.
                    if (!numberViews.jokers[j].getText().toString().equals(getString(R.string.jokerDefaultNull)))
                        toggleNumber(j, drawIdText.getText().toString(), true);
                    else
                        showValueDialog(j, drawIdText.getText().toString(), true, limitedByStandardBox.isChecked());
                } else if (pressedView.getId() == numberViews.jokerStats[j].getId()) {
                    if (!numberViews.jokerStats[j].getText().toString().equals(getString(R.string.statsDefaultNull)))
                        new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumberStats(Integer.parseInt(numberViews.jokers[j].getText().toString()), numberViews.jokerStats[j].getText().toString(), numberViews.jokerExtraStats[j].getText().toString(), true, false);
                    else
                        AppUtils.showMessage(getActivity(), getString(R.string.noNumberSelected), Toast.LENGTH_SHORT, true);
                } else if (pressedView.getId() == numberViews.jokerExtraStats[j].getId()) {
                    if (!numberViews.jokerExtraStats[j].getText().toString().equals(getString(R.string.statsDefaultNull)))
                        new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).showNumberStats(Integer.parseInt(numberViews.jokers[j].getText().toString()), numberViews.jokerStats[j].getText().toString(), numberViews.jokerExtraStats[j].getText().toString(), true, true);
                    else
                        AppUtils.showMessage(getActivity(), getString(R.string.noNumberSelected), Toast.LENGTH_SHORT, true);
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filters drawer item is handled here. Every other item goes to the superclass.
        if (item.getItemId() != R.id.actionBar_filters_drawer)
            return super.onOptionsItemSelected(item);
        ((MainActivityFragment) getActivity()).toggleRightDrawer();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int savedUserLevel = 1;
        // If the preference lookup throws NullPointerException, the error is logged and the level
        // stays 1.
        try {
            savedUserLevel = AppUtils.getPreferences(getActivity()).getInt("savedUserLevel", 1);
        } catch (NullPointerException nPe) {
            AppUtils.log("Fragment onCreateOptionsMenu", nPe.toString());
        }
        inflater.inflate(R.menu.actionbar_purchase, menu);
        // Levels 1 to 3 show the purchase item wired to purchaseClickListener. Level 4 and above
        // hide it.
        if (savedUserLevel < 4)
            GenerateScreenHelper.setupPurchaseMenuItem(getActivity(), menu.findItem(R.id.actionBar_purchase_choise), savedUserLevel).setOnClickListener(purchaseClickListener);
        else
            menu.findItem(R.id.actionBar_purchase_choise).setVisible(false);
    }

    // deselects an enabled cell, otherwise enables it if the checks allow it
    private void toggleNumber(int arrayXPos, String drawID, boolean isJoker) {
        // An enabled cell is disabled and its text colour reset. A disabled cell is enabled only
        // if canEnableNumber accepts it, so a refused request leaves the flags unchanged.
        if (isJoker ? numbersState.jokersEnabled[arrayXPos] : numbersState.numbersEnabled[arrayXPos]) {
            if (!isJoker) {
                numbersState.numbersEnabled[arrayXPos] = false;
                numberViews.numbers[arrayXPos].setTextColor(getResources().getColor(R.color.numbersColor));
            } else {
                numbersState.jokersEnabled[arrayXPos] = false;
                numberViews.jokers[arrayXPos].setTextColor(getResources().getColor(R.color.jockerColor));
            }
        }
        else {
            if (GenerateScreenHelper.canEnableNumber(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", numberViews, isJoker, limitedByStandardBox.isChecked(), numbersState.numbersEnabled, arrayXPos, drawID, isJoker)) {
                if (isJoker)
                    numbersState.jokersEnabled[arrayXPos] = true;
                else
                    numbersState.numbersEnabled[arrayXPos] = true;
            }
        }
        // The pickers and state views are refreshed after either branch, including when enabling
        // was refused.
        refreshPickers(false, true);
        GenerateScreenHelper.updateNumbersStateViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews, numbersState, true, false);
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so only the positive button
     * closes it.
     */
    private void showValueDialog(final int arrayXPos, final String drawID, final boolean isJoker, boolean limitedByStandard) {
        final GenerateScreenHelper.ValueDialogHolder valueDialog = GenerateScreenHelper.createValueDialog(getActivity());
        valueDialog.builder.setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.wordAcceptValueWindowButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden before the input text is read.
                        ViewUtils.hideKeyboard(getActivity(), valueDialog.valueInput);
                        String selectedForValue = valueDialog.valueInput.getText().toString();

                        // Empty input, or a value the helper rejects, only closes the dialog. An
                        // accepted value builds a column with the save flag set and stores it on
                        // the thread pool through SaveColumnsTask.
                        if (selectedForValue.length() > 0 && GenerateScreenHelper.applyDialogValue(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", rootView, numberViews, MainActivityFragment.plusVersion, valueDialog.optionBox.isChecked(), limitedByStandardBox.isChecked(), GenerateFragment.this, GenerateFragment.this, GenerateFragment.this, numbersState, arrayXPos, drawID, isJoker, selectedForValue)) {
                            dialog.dismiss();

                            GeneratedColumn generatedColumn = GenerateScreenHelper.buildColumn(getActivity(), MainActivityFragment.dataState, numbersState, numberViews, ((MainActivityFragment) getActivity()).getColumnHistory(), drawIdText, limitedByStandardBox, selectNumbersBox, selectJokersBox, excludedNumbersBox, excludedJokersBox, numbersSeekBar, true, false);
                            generatedColumn.result = generatedResult;
                            new GenerateScreenHelper.SaveColumnsTask(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", rootView, MainActivityFragment.plusVersion, numberViews, numbersState, GenerateFragment.this, GenerateFragment.this, GenerateFragment.this, GenerateFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, generatedColumn);
                            // Returns here, after the dismiss above, so the dismiss below is not
                            // reached a second time.
                            return;
                        }
                        dialog.dismiss();
                    }
                });

        // The positive button is set on the builder before it is handed on, together with the
        // current enabled and excluded flags.
        GenerateScreenHelper.prepareValueDialog(getActivity(), MainActivityFragment.dataState, valueDialog, numberViews, numbersState.numbersEnabled, numbersState.jokersEnabled, numbersState.numbersExcluded, numbersState.jokersExcluded, arrayXPos, isJoker, limitedByStandard);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Stores the current cells for the single draw id shown in txtViewDrawIDToStoreCol. A
            // long press on the same button stores them for several draws instead.
            case R.id.addColumnButton:
                rootView.findViewById(R.id.txtViewNextDrawColPlusIcon).startAnimation(shrinkExpandAnimAlt);
                rootView.findViewById(R.id.txtViewNextDrawColCount).startAnimation(shrinkExpandAnim);

                int[] drawIdStored = new int[1];
                // The draw id text must be numeric, otherwise Integer.valueOf throws
                // NumberFormatException.
                drawIdStored[0] = Integer.valueOf(((TextView) rootView.findViewById(R.id.txtViewDrawIDToStoreCol)).getText().toString());

                String[] manualNumbers = new String[MainActivityFragment.dataState.limits.maxNumbers];
                for (int i = 0; i < MainActivityFragment.dataState.limits.maxNumbers; i++)
                    manualNumbers[i] = numberViews.numbers[i].getText().toString();
                String[] manualJokers = new String[MainActivityFragment.dataState.limits.maxJokers];
                for (int i = 0; i < MainActivityFragment.dataState.limits.maxJokers; i++)
                    manualJokers[i] = numberViews.jokers[i].getText().toString();

                storeDraws(drawIdStored, manualNumbers, manualJokers);
                break;
            case R.id.countColumnsToGenerate:
                DialogFactory.showColumnsCountPicker(getActivity(), MainActivityFragment.dataState, rootView);
                break;
            case R.id.countGenerate:
                HistoryStatsLauncher.showCountGenerateDialog(getActivity(), MainActivityFragment.dataState, (ScrollView) rootView.findViewById(R.id.appMainLayout), (TextView) rootView.findViewById(R.id.countGenerate), MainActivityFragment.dataState.limits.maxNumbers, MainActivityFragment.dataState.limits.maxJokers, Integer.valueOf(drawIdText.getText().toString()));
                break;
            case R.id.showHideFilterViewBtn:
                GenerateScreenHelper.toggleSection(rootView, R.id.filtersViewConteiner, R.id.showHideFilterViewImg, 200);
                break;
            case R.id.showHideExtraStatsViewBtn:
                GenerateScreenHelper.toggleSection(rootView, R.id.extraStatsViewConteiner, R.id.showHideExtraStatsViewImg, 150);
                break;
            case R.id.userChosenExcludedCombinationsContainer:
                DialogFactory.showExcludedCombinationsDialog(getActivity(), MainActivityFragment.dataState, this, numbersState);
                break;
            case R.id.buttonGenerateFab:
                // The same button both starts and stops generation. A tap while a task is pending
                // or running cancels it, and any other tap builds a new column and starts
                // generating.
                if (generateTask != null && (generateTask.getStatus() == AsyncTask.Status.PENDING || generateTask.getStatus() == AsyncTask.Status.RUNNING))
                    generateTask.cancel(true);
                else {
                    GeneratedColumn generatedColumn = GenerateScreenHelper.buildColumn(getActivity(), MainActivityFragment.dataState, numbersState, numberViews, ((MainActivityFragment) getActivity()).getColumnHistory(), drawIdText, limitedByStandardBox, selectNumbersBox, selectJokersBox, excludedNumbersBox, excludedJokersBox, numbersSeekBar, false, false);
                    generatedColumn.result = generatedResult;
                    startGeneration(generatedColumn, Integer.valueOf(((TextView) rootView.findViewById(R.id.countColumnsToGenerate)).getText().toString()));
                }
                break;
            case R.id.userChosenNumbersInfo:
            case R.id.userChosenJokersInfo:
                // The details open only when at least one info view is enabled and at least one
                // details text is not empty.
                if ((((TextView) rootView.findViewById(R.id.userChosenNumbersInfo)).isEnabled() || ((TextView) rootView.findViewById(R.id.userChosenJokersInfo)).isEnabled()) && (((TextView) rootView.findViewById(R.id.userChosenNumbersDetails)).getText().toString().length() > 0 || ((TextView) rootView.findViewById(R.id.userChosenJokersDetails)).getText().toString().length() > 0))
                    GenerateScreenHelper.showChosenDetails(MainActivityFragment.dataState, rootView);
                break;
            case R.id.cbLimitedByStandard:
                GenerateScreenHelper.onLimitedByStandardChanged(getActivity(), MainActivityFragment.dataState, numbersState, numberViews, selectNumbersBox, limitedByStandardBox);
                break;
            case R.id.cbUSelectedNumbers:
                GenerateScreenHelper.onSelectedNumbersChanged(MainActivityFragment.dataState, numbersState, selectNumbersBox, limitedByStandardBox);
                break;
            case R.id.btnDrawIDToStoreCol:
                DialogFactory.showDrawIdPicker(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, (ScrollView) rootView.findViewById(R.id.appMainLayout), (TextView) rootView.findViewById(R.id.txtViewDrawIDToStoreCol), (TextView) rootView.findViewById(R.id.txtViewNextDrawColCount));
                break;
            // Any other id animates first and is handled when the animation ends, so the action
            // waits for the animation to finish.
            default:
                TextView clickedView;
                final Animation animation;

                // animate the pressed view first, then handle the click
                if (ViewUtils.containsId(numberViews.jokerStats, view.getId()) || ViewUtils.containsId(numberViews.jokerExtraStats, view.getId()) || ViewUtils.containsId(numberViews.numberStats, view.getId()) || ViewUtils.containsId(numberViews.numberExtraStats, view.getId())) {
                    clickedView = (TextView) view;
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_anim_shrink_expand_min2);
                } else {
                    clickedView = GenerateScreenHelper.findAnimationTarget(view, rootView, animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_anim_shrink_expand_min));
                    // With no target found, the two history containers animate their inner text
                    // views, and any other view animates itself. The cast requires that view to be
                    // a TextView.
                    if (clickedView == null)
                        if (view.getId() == R.id.btnUserColumnJokerHistoryMainContainer)
                            clickedView = (TextView) rootView.findViewById(R.id.btnUserColumnJokerHistoryMain);
                        else if (view.getId() == R.id.btnViewUserColumnNumbersHistoryMainArchiveContainer)
                            clickedView = (TextView) rootView.findViewById(R.id.txtViewUserColumnNumbersHistoryMainUserArchive);
                        else
                            clickedView = (TextView) view;
                }
                // A new Animation is loaded for each click, so listeners are not shared between
                // clicks.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The custom-from-stats title opens the value stats screen. Every other
                        // view goes through handleNumberClick.
                        if (view.getId() == R.id.txtViewuseCustomFromStatsTitle)
                            ValueStatsOpener.open(getActivity(), MainActivityFragment.dataState, GenerateFragment.this, numbersState, null, null);
                        else
                            handleNumberClick(view);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                clickedView.startAnimation(animation);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The same restriction check as for short clicks, with true marking a long press. A
        // handled id consumes the press.
        if (GenerateScreenHelper.handleRestrictedClick(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db", rootView, MainActivityFragment.getDrawsTable(), MainActivityFragment.getJokersTable(), view.getId(), true))
            return true;

        if (view.getId() == R.id.addColumnButton) {
            String[] manualNumbers = new String[MainActivityFragment.dataState.limits.maxNumbers];
            for (int i = 0; i < MainActivityFragment.dataState.limits.maxNumbers; i++)
                manualNumbers[i] = numberViews.numbers[i].getText().toString();
            String[] manualJokers = new String[MainActivityFragment.dataState.limits.maxJokers];
            for (int i = 0; i < MainActivityFragment.dataState.limits.maxJokers; i++)
                manualJokers[i] = numberViews.jokers[i].getText().toString();

            // The draw id text must be numeric. The dialog asks how many consecutive draws to
            // store.
            showStoreDrawsDialog(getActivity(), (ScrollView) rootView.findViewById(R.id.appMainLayout), (TextView) rootView.findViewById(R.id.txtViewNextDrawColCount), Integer.valueOf(((TextView) rootView.findViewById(R.id.txtViewDrawIDToStoreCol)).getText().toString()), manualNumbers, manualJokers);
            return true;
        }

        if (view.getId() == R.id.userChosenExcludedCombinationsContainer) {
            GenerateScreenHelper.showExcludedCombinations(getActivity(), numbersState, drawIdText.getText().toString(), this);
            return true;
        }

        // a long press on a number or joker cell asks for a value
        boolean cellFound = false;
        // cellFound stops the search at the first matching cell. The stats popup opens only if
        // no number or joker cell matched.
        for (int i = 0; i < MainActivityFragment.dataState.limits.maxNumbers; i++)
            if (!cellFound && view.getId() == numberViews.numbers[i].getId()) {
                cellFound = true;
                showValueDialog(i, drawIdText.getText().toString(), false, limitedByStandardBox.isChecked());
            }
        // The joker cells are searched only when no number cell matched.
        if (!cellFound)
            for (int j = 0; j < MainActivityFragment.dataState.limits.maxJokers; j++)
                if (!cellFound && view.getId() == numberViews.jokers[j].getId()) {
                    cellFound = true;
                    showValueDialog(j, drawIdText.getText().toString(), true, limitedByStandardBox.isChecked());
                }
        if (!cellFound)
            showStatsPopup(view);

        // The long press is consumed, so no click follows it on the same cell.
        return true;
    }

    /**
     * Changes how many number and joker cells are active and updates the seek bar to match.
     */
    public void applyLimits(int newNumbersLimit, int newJokersLimit) {
        // The helper runs while dataState still holds the old limits. They are updated only
        // afterwards.
        GenerateScreenHelper.applyLimits(getActivity(), rootView, MainActivityFragment.dataState, numberViews, numbersSeekBar, newNumbersLimit, newJokersLimit, this, this, MainActivityFragment.plusVersion);
        MainActivityFragment.dataState.limits.maxNumbers = newNumbersLimit;
        MainActivityFragment.dataState.limits.maxJokers = newJokersLimit;
    }

    /**
     * Shows a seek bar dialog, remembers the chosen count in preferences, and stores the given
     * numbers and jokers for that many consecutive draws.
     */
    public void showStoreDrawsDialog(Context c, ScrollView root, final TextView labelToChangeText, final int initialDrawid, final String[] numbers, final String[] jokers) {
        final SharedPreferences settings = AppUtils.getPreferences(c);
        // The dialog opens at the last saved seek bar progress, 0 when none is saved.
        final DialogFactory.DialogHolder dialog = DialogFactory.createSeekBarDialog(c, root, labelToChangeText, 2, MainActivityFragment.dataState.gameSettings.maxStoredDraws, settings.getInt("userArciveMultipleDrawsStoredCount", 0));
        final SeekBar bar = (SeekBar) dialog.layout.findViewById(R.id.sbUserArciveMultipleDraws);
        Button button = (Button) dialog.layout.findViewById(R.id.saveUserArciveMultipleDrawsCount);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw progress is saved, not the draw count, so the same value reopens the
                // dialog next time.
                settings.edit().putInt("userArciveMultipleDrawsStoredCount", bar.getProgress()).apply();

                // the column is stored for consecutive draws starting at the given one
                int drawsCount = bar.getProgress() + 2;
                int[] drawIDs = new int[drawsCount];
                for (int i = 0; i < drawsCount; i++)
                    drawIDs[i] = initialDrawid + i;
                storeDraws(drawIDs, numbers, jokers);
                dialog.dialog.dismiss();
            }
        });
    }

    @Override
    public void refreshStateViews() {
        GenerateScreenHelper.updateNumbersStateViews(getActivity(), MainActivityFragment.dataState, rootView, numberViews, numbersState, false, true);
    }

    @Override
    public void setNumbersState(GenerateScreenHelper.NumbersState state, boolean manualSelection) {
        // The state is replaced first. A manual selection is then stored against the current draw
        // id, and any other selection is copied to the seek bar.
        numbersState = state;
        if (manualSelection)
            GenerateScreenHelper.storeManualSelection(getActivity(), numbersState, drawIdText.getText().toString());
        else
            GenerateScreenHelper.applyStateToSeekBar(MainActivityFragment.dataState, numbersSeekBar, state);
    }

    private boolean showStatsPopup(View view) {
        // A new GeneratedColumn built from dataState is matched against the column history, and
        // the info is shown for the pressed view. This returns false when nothing was shown.
        return ColumnInfoHelper.showInfo(getActivity(), MainActivityFragment.dataState, new HistoryStatsLauncher(getActivity(), "jallevo.eujackpot.db", MainActivityFragment.dataState, MainActivityFragment.iabAvailable, null, rootView).createInfoDialog(), view.getId(), ColumnUtils.matchColumn(((MainActivityFragment) getActivity()).getColumnHistory(), new GeneratedColumn(MainActivityFragment.dataState), true), ((MainActivityFragment) getActivity()).getColumnHistory(), rootView);
    }

    @Override
    public GenerateScreenHelper.NumbersState getNumbersState() {
        return numbersState;
    }

    @Override
    public ArrayList<String> getRejectedNumbers() {
        return rejectedNumbers;
    }

    @Override
    public void onDestroyView() {
        // A pending or running generation is cancelled before the view goes away.
        if (generateTask != null && (generateTask.getStatus() == AsyncTask.Status.PENDING || generateTask.getStatus() == AsyncTask.Status.RUNNING))
            generateTask.cancel(true);

        // The state is saved unless one is already waiting for onCreateView. It is kept for the
        // next onCreateView of this same instance.
        if (savedState == null)
            savedState = GenerateScreenHelper.saveState(getActivity(), MainActivityFragment.dataState, rootView != null ? rootView : ((MainActivityFragment) getActivity()).getMainActivityFragmentView(), numberViews, MainActivityFragment.plusVersion, numbersState, rejectedNumbers, rejectedHashCode);

        // Called last, after the state has been taken from the still-existing views.
        super.onDestroyView();
    }
}
