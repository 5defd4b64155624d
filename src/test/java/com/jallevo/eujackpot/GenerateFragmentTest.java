/*
 * Tests the home screen through the activity and provides static helpers that the other activity
 * tests reuse. launchHome seeds the preferences for a level and waits for the generate fragment to
 * resume; waitFor and settle pump the main looper while background tasks run; dialog, form, title,
 * press and ok act on the latest alert dialog; generate and part run a generation and split its
 * text. Tests fill number and joker cells through their dialogs, generate, store columns and open
 * statistics, then check the results against SQL queries on the same database file.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;
import android.widget.*;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Home through the activity: generate, store, number statistics. */
@RunWith(RobolectricTestRunner.class)
public class GenerateFragmentTest {

    private ActivityController<MainActivityFragment> controller;
    private MainActivityFragment act;
    private View root;

    /** Past the first run at the level: imports the bundled draws and opens home. */
    static ActivityController<MainActivityFragment> launchHome(int level) throws Exception {
        // Skips the first run, turns publishing of columns off and stores the level; apply changes
        // the in-memory values at once, so the activity built next reads them.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("storedVersionNumber", 1).putBoolean("usrChooseStats", true)
                .putBoolean("usrChoosePublishColumns", false).putInt("savedUserLevel", level).apply();
        ActivityController<MainActivityFragment> c = Robolectric.buildActivity(MainActivityFragment.class).setup();
        // Returns only once the generate fragment exists and is resumed, so tests can use home's
        // views straight away.
        waitFor(() -> c.get().generateFragment != null && c.get().generateFragment.isResumed());
        return c;
    }

    /** Runs the main looper and the tasks until done (40 s at most). */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 400 rounds, each idling 100 ms of main-looper time and sleeping 20 ms so
        // background threads progress; unlike DrawUpdateTest.waitFor it asserts nothing, so
        // callers check the outcome themselves.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final second of looper time runs whatever the last round posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void settle() throws Exception {
        // The condition only turns true on its ninth call, so settle always runs 8 rounds of
        // waitFor whatever the state.
        int[] n = {0};
        waitFor(() -> ++n[0] > 8);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static View form() {
        // The form is the custom view set on the latest dialog.
        return shadowOf(dialog()).getView();
    }

    static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    /** Presses the latest dialog's button. */
    static void press(int button) throws Exception {
        dialog().getButton(button).performClick();
        settle();
    }

    static void ok() throws Exception {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses generate; the columns made, one "n n n n n + j j" each. */
    static String[] generate(View root) throws Exception {
        TextView button = root.findViewById(R.id.buttonGenerateFab);
        button.performClick();
        // The button's text is "Generate" again once the run is over.
        waitFor(() -> button.getText().toString().equals("Generate"));
        return ((TextView) root.findViewById(R.id.generatedColumnsText)).getText().toString().split("\n");
    }

    /** The numbers (0) or the jokers (1) of a column. */
    static List<String> part(String column, int i) {
        // For example "1 2 3 4 5 + 6 7" splits on " + " and then on spaces: part 0 is [1, 2, 3, 4,
        // 5] and part 1 is [6, 7].
        return Arrays.asList(column.split(" \\+ ")[i].split(" "));
    }

    @Before
    public void setUp() throws Exception {
        controller = launchHome(1);
        act = controller.get();
        root = act.findViewById(R.id.appMainLayout);
    }

    private TextView cell(int rowId, int i) {
        return (TextView) ((ViewGroup) root.findViewById(rowId)).getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    private void tap(int id) throws Exception {
        tap(root.findViewById(id));
    }

    /** Types the value into the cell's dialog (a long press, or a tap when empty). */
    private void setCell(int rowId, int i, String value, boolean exclude, boolean longPress) throws Exception {
        if (longPress)
            assertTrue(cell(rowId, i).performLongClick());
        else
            tap(cell(rowId, i));
        // In a cell's dialog, child 0 takes the value and child 1 the exclude flag.
        ViewGroup form = (ViewGroup) form();
        ((EditText) form.getChildAt(0)).setText(value);
        ((CheckBox) form.getChildAt(1)).setChecked(exclude);
        ok();
    }

    private String query(String sql) {
        // The connection closes at the end of the try; stringForQuery returns the first column of
        // the first row.
        try (SQLiteDatabase db = AppUtils.openDatabase(act, null, "jallevo.eujackpot.db")) {
            return DatabaseUtils.stringForQuery(db, sql, null);
        }
    }

    @Test
    public void generateMakesTheShownCountObeyingTheCellsAndPressedAgainStops() throws Exception {
        // Number 7 is required, 13 is excluded and joker 3 is required; the empty joker cell opens
        // its dialog with a tap.
        setCell(R.id.numbersRow, 0, "7", false, true);
        setCell(R.id.numbersRow, 1, "13", true, true);
        setCell(R.id.jokersRow, 0, "3", false, false);
        tap(R.id.countColumnsToGenerate);
        ((NumberPicker) form()).setValue(8);
        ok();
        String[] columns = generate(root);
        assertEquals(8, columns.length);
        for (String column : columns)
            assertTrue(column, part(column, 0).contains("7") && !part(column, 0).contains("13") && part(column, 1).contains("3"));

        View fab = root.findViewById(R.id.buttonGenerateFab);
        // The first click starts a run and the second cancels it, so the columns from the earlier
        // run stay shown.
        fab.performClick();
        fab.performClick();
        settle();
        assertTrue(act.generateFragment.generateTask.isCancelled());
        assertEquals(String.join("\n", columns), text(R.id.generatedColumnsText));
    }

    @Test
    public void addColumnStoresTheCellsForTheDrawShownOrForSeveralDraws() throws Exception {
        setCell(R.id.numbersRow, 0, "7", false, true);
        setCell(R.id.numbersRow, 1, "13", true, true);
        // the exclusion stays in its cell and rules every generation; a standard board has no room to store
        for (int run = 0; run < 2; run++) {
            for (String column : generate(root))
                assertFalse(column, part(column, 0).contains("13"));
            // An excluding cell keeps its value and stays activated after each generation.
            assertTrue(cell(R.id.numbersRow, 1).getText().toString().equals("13") && cell(R.id.numbersRow, 1).isActivated());
        }
        tap(R.id.addColumnButton);
        assertEquals("Fill the column with 5 numbers and 2 jokers first", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("SELECT COUNT(*) FROM user_archive"));

        // 6+2 cells, limited by the standard column: room for the whole column beside 13
        tap(R.id.countGenerate);
        // Item 2 of the list chooses 6+2, the label checked in the last test.
        shadowOf(dialog()).clickOnItem(2);
        waitFor(() -> !act.isFilterTaskRunning());
        String[] columns = generate(root);
        tap(R.id.addColumnButton);
        // With no draw chosen, the column is stored for draw 41; the query turns the stored commas
        // into spaces, so the row can be compared with the first generated column.
        assertEquals(columns[0], query("SELECT replace(numbers || ' + ' || jokers, ',', ' ') FROM user_archive WHERE drawId = 41"));

        tap(R.id.btnDrawIDToStoreCol);
        ((NumberPicker) form()).setValue(45);
        ok();
        root.findViewById(R.id.addColumnButton).performLongClick();
        ((SeekBar) form().findViewById(R.id.sbUserArciveMultipleDraws)).setProgress(1);
        tap(form().findViewById(R.id.saveUserArciveMultipleDrawsCount));
        assertEquals("3", query("SELECT COUNT(*) FROM user_archive WHERE drawId BETWEEN 45 AND 47"));

        // the stats popup of the request with a selection
        cell(R.id.numberStatsRow, 0).performLongClick();
        // The three generations in this test are requests 1 to 3.
        assertEquals("Request 3 of 3: 6 columns generated, 6 of them with 7", title());
    }

    @Test
    public void cellsEditedAfterTheAppWasInTheBackgroundStayWhenHomeOpensAgain() throws Exception {
        // Takes the activity to the background and back, saving its state on the way.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        setCell(R.id.numbersRow, 0, "21", false, true);
        act.selectNavItem(1);
        settle();
        act.selectNavItem(0);
        settle();
        // root is looked up again because home's view is rebuilt when it is shown again.
        root = act.findViewById(R.id.appMainLayout);
        assertEquals("21", cell(R.id.numbersRow, 0).getText().toString());
    }

    @Test
    public void statisticsOfTheChosenNumbersComeFromTheStoredDraws() throws Exception {
        // drawn counts the draws that hold draw 40's first number.
        String n1 = query("SELECT n1 FROM draws WHERE drawId = 40"), drawn = query("SELECT COUNT(*) FROM draws WHERE " + n1 + " IN (n1,n2,n3,n4,n5)");
        setCell(R.id.numbersRow, 0, n1, false, true);
        setCell(R.id.numbersRow, 1, query("SELECT n2 FROM draws WHERE drawId = 40"), false, true);
        assertEquals(drawn, cell(R.id.numberStatsRow, 0).getText().toString());
        tap(cell(R.id.numberStatsRow, 0));
        // The number is in draw 40, the latest stored draw, so no draws have passed since it was
        // drawn.
        assertEquals("Number " + n1 + ": drawn " + drawn + " times, draws since last drawn: 0", title());
        tap(R.id.chosenLastDrawn);
        // Draw 40 holds both chosen numbers, so it is where they were last drawn together.
        assertEquals("Last drawn together: draw 40", title());
        tap(R.id.btnNextDraw);
        // The next draw is expected 7 days after draw 40.
        assertEquals(query("SELECT 'Draw 41, on ' || strftime('%d/%m/%Y', drawDate, '+7 days') FROM draws WHERE drawId = 40"), shadowOf(dialog()).getMessage().toString());

        tap(R.id.userChosenExcludedCombinationsContainer);
        // The neutral button opens the entry of a new excluded combination.
        press(AlertDialog.BUTTON_NEUTRAL);
        ((EditText) form()).setText("9, 8");
        ok();
        assertEquals("Excluded combinations: 1", text(R.id.excludedCombinationsText));

        // count-generate: 6 numbers
        tap(R.id.countGenerate);
        shadowOf(dialog()).clickOnItem(2);
        waitFor(() -> !act.isFilterTaskRunning());
        assertEquals("6+2", text(R.id.countGenerate));
        // Once this box is toggled, every generated column holds all 6 numbers.
        tap(R.id.cbLimitedByStandard);
        for (String column : generate(root))
            assertEquals(column, 6, part(column, 0).size());
    }
}
