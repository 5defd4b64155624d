/*
 * Exercises the home screen's generation layer on the real inflated layout. setUp fills
 * AppSettings with numbers 1 to 50 and jokers 1 to 12, builds the view holder and draws an empty
 * picker board. The anonymous callbacks keep the current NumbersState in a field, so values
 * applied through applyDialogValue or a GenerateTask land where the tests read them. Helpers build
 * a column from the layout's filter controls, run a task to completion and apply a dialog value
 * that must be accepted.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import stubs.server.DrawsServer;

/** The home screen's layer: generation, the value rule, stats and storing. */
@RunWith(RobolectricTestRunner.class)
public class GenerateScreenHelperTest {

    private Activity act;
    private View root;
    private AppSettings settings;
    private NumberViewHolder views;
    private GenerateScreenHelper.NumbersState state;
    /**
     * Every getRejectedNumbers call hands out this same list, so the helper sees one instance for
     * the whole test.
     */
    private final ArrayList<String> rejected = new ArrayList<>();
    private final ArrayList<GeneratedColumn> history = new ArrayList<>();

    private final GenerateCallbacks callbacks = new GenerateCallbacks() {
        public void refreshStateViews() {
            GenerateScreenHelper.updateNumbersStateViews(act, settings, root, views, state, false, true);
        }

        public void setNumbersState(GenerateScreenHelper.NumbersState ns, boolean manual) {
            // The manual flag is ignored. Replacing the field is what lets later reads of state,
            // in the tests and through getNumbersState, see the helper's new object.
            state = ns;
        }

        public GenerateScreenHelper.NumbersState getNumbersState() {
            return state;
        }

        public ArrayList<String> getRejectedNumbers() {
            return rejected;
        }
    };

    @Before
    public void setUp() {
        settings = new AppSettings();
        settings.limits = new AppSettings.GenerateLimits();
        settings.limits.maxNumbers = 5;
        settings.limits.maxJokers = 2;
        settings.limits.minNumbers = 2;
        // createScreenInfo is built from the limits, so it must come after they are set. The range
        // test later changes maxNumbers and then calls refreshPickerBoard again.
        settings.screenInfo = ScreenBuilder.createScreenInfo(1, settings.limits);
        AppSettings.DrawConfig c = settings.drawConfig;
        c.numbersRangeStart = c.jokersRangeStart = 1;
        c.numbersRangeEnd = 50;
        c.jokersRangeEnd = 12;
        c.defaultNumbers = 5;
        c.defaultJokers = 2;
        // Ten number cells and three joker cells, matching the NumbersState(10, 3) built below.
        settings.gameSettings.numbersCount = 10;
        settings.gameSettings.jokersCount = 3;
        act = Robolectric.buildActivity(Activity.class).setup().get();
        act.setContentView(R.layout.generate_main_container_ver_1e);
        root = act.findViewById(R.id.appMainLayout);
        views = new NumberViewHolder(settings, act, root);
        state = new GenerateScreenHelper.NumbersState(10, 3);
        GenerateScreenHelper.refreshPickerBoard(false, true, settings, root, views, "-", "-", null, null);
    }

    private GeneratedColumn column() {
        // Reads the filter check boxes and the seek bar from the inflated layout, so a test can
        // change them before it builds the column.
        return GenerateScreenHelper.buildColumn(act, settings, state, views, history, (TextView) root.findViewById(R.id.txtViewDrawIDToStoreCol),
                box(R.id.cbLimitedByStandard), box(R.id.cbUSelectedNumbers), box(R.id.cbUSelectedJokers),
                box(R.id.cbSelectedExcludedNumbers), box(R.id.cbSelectedExcludedJokers), (SeekBar) root.findViewById(R.id.sbSelectedNumbersToFind), false, false);
    }

    private CheckBox box(int id) {
        return (CheckBox) root.findViewById(id);
    }

    private void generate(GeneratedColumn column, int count) throws Exception {
        GenerateScreenHelper.GenerateTask task = new GenerateScreenHelper.GenerateTask(act, settings, "jallevo.eujackpot.db", callbacks, null, null, null,
                root, views, AppUtils.getPreferences(act), new AppSettings.DisplayData(), false, count);
        // get() waits for the background result. Idling the main looper then runs the work posted
        // back to the UI thread, such as the toast that callers check.
        task.execute(column).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void set(int cell, boolean joker, String value, boolean exclude) {
        assertTrue(GenerateScreenHelper.applyDialogValue(act, settings, "jallevo.eujackpot.db", root, views, false, exclude, true, callbacks, null, null, state, cell, "1", joker, value));
    }

    @Test
    public void anImpossibleFilterGivesNoColumnRatherThanAHang() throws Exception {
        GeneratedColumn column = column();
        // Three small jokers can't fit when maxJokers and defaultJokers are both 2. The task must
        // end with no numbers and the no-column toast rather than hang.
        column.filterSmallBigJoker = true;
        column.smallJokersSelected = 3;
        generate(column, 5);
        assertEquals(0, column.result.numbers.size());
        assertEquals(act.getString(R.string.gen_no_column), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theValueDialogRefusesValuesOutOfRangeOrUsedAndCellsEnableAsTheColumnHasRoom() {
        set(0, false, "50", false);
        // 51 lies past the range end and 0 before its start, "" and "x" do not parse, and 50
        // already sits in cell 0; each one is refused for cell 1.
        for (String bad : new String[]{"51", "0", "", "x", "50"})
            assertFalse(GenerateScreenHelper.applyDialogValue(act, settings, "db", root, views, false, false, true, callbacks, null, null, state, 1, "1", false, bad));
        // 13 exceeds jokersRangeEnd, which is 12, so the joker value is refused.
        assertFalse(GenerateScreenHelper.applyDialogValue(act, settings, "db", root, views, false, false, true, callbacks, null, null, state, 0, "1", true, "13"));
        assertEquals(0, state.numbers[1]);
        assertEquals("-", views.numbers[1].getText().toString());

        // limited by the standard column: 5 fixed numbers at most, though 6 cells show
        settings.limits.maxNumbers = 6;
        GenerateScreenHelper.refreshPickerBoard(false, true, settings, root, views, "-", "-", null, null);
        // Cells 1 to 5 take the values 1 to 5 while cell 0 still holds 50; cell 5 accepts its
        // value yet stays disabled.
        for (int i = 1; i < 6; i++)
            set(i, false, String.valueOf(i), false);
        assertFalse(state.numbersEnabled[5]);
        // These calls differ only in the sixth argument: true refuses number cell 5 and false
        // allows it. A joker cell with both flags true is still allowed.
        assertFalse(GenerateScreenHelper.canEnableNumber(act, settings, "db", views, false, true, state.numbersEnabled, 5, "1", false));
        assertTrue(GenerateScreenHelper.canEnableNumber(act, settings, "db", views, false, false, state.numbersEnabled, 5, "1", false));
        assertTrue(GenerateScreenHelper.canEnableNumber(act, settings, "db", views, true, true, state.jokersEnabled, 0, "1", true));
    }

    @Test
    public void statisticsAreCountedFromTheStoredDraws() {
        SQLiteDatabase db = AppUtils.openDatabase(act, settings, "jallevo.eujackpot.db");
        // Three draws by id: 1 is in draws 1 and 2, 7 is in draws 2 and 3, and 45 is in none.
        // Joker 1 is in the first two joker rows only.
        db.execSQL("INSERT INTO draws VALUES (1,'2026-01-02',1,2,3,4,5),(2,'2026-01-09',1,7,8,9,10),(3,'2026-01-16',2,7,20,30,40)");
        db.execSQL("INSERT INTO jokers VALUES (1,'2026-01-02',1,2),(2,'2026-01-09',1,3),(3,'2026-01-16',4,5)");
        db.close();
        set(0, false, "1", false);
        set(1, false, "7", false);
        set(2, false, "45", false);
        set(0, true, "1", false);
        // Each pair is times drawn, then a figure that fits the number of draws since the number
        // was last seen. For 1 that is {2, 1}, last seen one draw before the newest. For 7 it is
        // {2, 0}. 45 is never drawn, so it is written as -1 and shown as "Never".
        int[][] expected = {{2, 1}, {2, 0}, {0, -1}};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(expected[i][0]), views.numberStats[i].getText().toString());
            assertEquals(expected[i][1] < 0 ? "Never" : String.valueOf(expected[i][1]), views.numberExtraStats[i].getText().toString());
        }
        assertEquals("2", views.jokerStats[0].getText().toString());
        assertEquals("1", views.jokerExtraStats[0].getText().toString());
        // While 45 is chosen, no stored draw holds 1, 7 and 45 together, and the label reads
        // "Never".
        assertEquals("Never", GenerateScreenHelper.getDrawInfo(root, act, root.findViewById(R.id.chosenLastDrawn), settings).label);
        set(2, false, "45", true);
        // With 45 marked excluded, 1, 7 and joker 1 all appear in draw 2. The details end with
        // that draw's numbers and jokers.
        GenerateScreenHelper.DrawInfo info = GenerateScreenHelper.getDrawInfo(root, act, root.findViewById(R.id.chosenLastDrawn), settings);
        assertEquals("2", info.label);
        assertTrue(info.details, info.details.endsWith("1 7 8 9 10 + 1 3"));

        GenerateScreenHelper.setupHotColdStats(act, root, settings, null, 0, 2);
        // Over the last two draws, 7 counts twice and the other eight numbers once each. The
        // expected text fits an order by count with ties by value: hot is the first five of 1 to
        // 50 and cold the last five.
        assertTrue(((TextView) root.findViewById(R.id.hotColdStats)).getText().toString().startsWith("Last 2 draws. Hot: 1, 2, 7, 8, 9. Cold: 46, 47, 48, 49, 50."));
    }

    @Test
    public void storeColumnsWritesTheArchiveForEachDrawAndPublishesIt() throws Exception {
        // Port 0 lets the stub server pick a free port, and the system property carries its
        // address to the code under test.
        DrawsServer server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        try {
            String[] numbers = {"40", "3", "17", "25", "48"}, jokers = {"9", "2"};
            views.numbers[4].setActivated(true);
            // With cell 4 activated the call is refused with the incomplete-column toast, its
            // placeholders filled with 5 and 2.
            GenerateScreenHelper.storeColumns(act, settings, "jallevo.eujackpot.db", "https://draws.example", new HashMap<>(), "draws", "jokers", root, views, null, null, new int[]{612, 613}, numbers, jokers);
            assertEquals(act.getString(R.string.gen_store_incomplete).replace("{0}", "5").replace("{1}", "2"), ShadowToast.getTextOfLatestToast());
            views.numbers[4].setActivated(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("regID", "t1");
            GenerateScreenHelper.storeColumns(act, settings, "jallevo.eujackpot.db", "https://draws.example", params, "draws", "jokers", root, views, null, null, new int[]{612, 613, 614}, numbers, jokers);

            SQLiteDatabase db = AppUtils.openDatabase(act, settings, "jallevo.eujackpot.db");
            ArrayList<RowBuilder.Row> rows = RowBuilder.readRows(db, RowBuilder.ARCHIVE);
            db.close();
            // Three draw ids must give three archive rows. The first row read carries 614, and the
            // stored numbers come back in ascending order.
            assertEquals(3, rows.size());
            assertEquals(614, rows.get(0).drawId);
            assertEquals("[3, 17, 25, 40, 48]", Arrays.toString(rows.get(2).values));
            String shared = "";
            // Publishing may finish after storeColumns returns, so the shared data is polled up to
            // 50 times, 100 ms apart, until the third column appears.
            for (int i = 0; i < 50 && !shared.contains("column_3"); i++) {
                Thread.sleep(100);
                shared = String.valueOf(NetworkClient.requestJson(act, "https://draws.example/rdata.php", "regID=t1"));
            }
            assertTrue(shared, shared.contains("column_3") && shared.contains("\"9\""));
        } finally {
            // Clearing the property keeps this server's address out of later tests.
            server.stop();
            System.clearProperty("draws.server.url");
        }
    }
}
