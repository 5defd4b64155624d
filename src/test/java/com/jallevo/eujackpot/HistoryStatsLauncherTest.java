/*
 * Checks HistoryStatsLauncher on a plain activity, using three hand-inserted draws with their
 * jokers and two stored columns for draw 4. Each call opens a dialog; the tests read its title and
 * its list items from the latest alert dialog. showNumberStats, showNumbersHistory and
 * showJokersHistory are checked for which draws or columns they list and in what order, and
 * showCountGenerateDialog for the column count of each choice.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Number statistics counted from a few stored draws and stored columns. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStatsLauncherTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private HistoryStatsLauncher launcher;

    @Before
    public void storeDraws() {
        SQLiteDatabase db = AppUtils.openDatabase(activity, null, "jallevo.eujackpot.db");
        // Number 1 is in draws 1 and 2 and number 2 in all three; joker 1 is in draws 1 and 3, and
        // joker 5 only in draw 3.
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 3, 4, 5), (2, '2026-01-06', 1, 2, 10, 20, 30), (3, '2026-01-09', 2, 11, 21, 31, 41)");
        db.execSQL("INSERT INTO jokers VALUES (1, '2026-01-02', 1, 2), (2, '2026-01-06', 3, 4), (3, '2026-01-09', 1, 5)");
        db.execSQL("INSERT INTO user_archive (drawId, numbers, jokers, created) VALUES (4, '1,2,7,8,9', '1,2', '2026-01-10'), (4, '3,4,5,6,7', '1,2', '2026-01-10')");
        db.close();
        // The launcher reads the same database file the rows were written to.
        launcher = new HistoryStatsLauncher(activity, "jallevo.eujackpot.db", null, false, null, null);
    }

    /**
     * The keys are the positions 0, 1, ... in the order the numbers are given.
     */
    private static Map<Integer, String> selection(String... numbers) {
        Map<Integer, String> map = new HashMap<>();
        for (String number : numbers)
            map.put(map.size(), number);
        return map;
    }

    private static String[] items() {
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++)
            texts[i] = items[i].toString();
        return texts;
    }

    private static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void numberStatsCountTimesDrawnAndDrawsSinceLast() {
        launcher.showNumberStats(1, "2", "1", false, false);
        assertEquals("Number 1: drawn 2 times, draws since last drawn: 1", title());
        // Draws are listed newest first.
        assertArrayEquals(new String[]{"2  06/01/2026:  1 2 10 20 30", "1  02/01/2026:  1 2 3 4 5"}, items());

        launcher.showNumberStats(1, "2", "1", false, true);
        // With the last flag set, the list holds the draws without the number: only draw 3 lacks
        // 1.
        assertArrayEquals(new String[]{"3  09/01/2026:  2 11 21 31 41"}, items());

        launcher.showNumberStats(5, "2", "0", true, false);
        assertEquals("Joker 5: drawn 1 times, draws since last drawn: 0", title());

        // never drawn: every draw is one since, and the list of its draws is empty
        launcher.showNumberStats(50, "0", "-", false, false);
        assertEquals("Number 50: drawn 0 times, draws since last drawn: Never", title());
        assertEquals("No records to show", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        launcher.showNumberStats(50, "0", "-", false, true);
        assertEquals(3, items().length);
    }

    @Test
    public void historiesListTheDrawsOrColumnsHoldingEverySelectedNumber() {
        // Draws 1 and 2 both hold 1 and 2.
        launcher.showNumbersHistory(selection("2", "1"), "2,1", "", "", "", false);
        assertEquals("Draws with 2,1: 2", title());
        assertArrayEquals(new String[]{"2  06/01/2026:  1 2 10 20 30", "1  02/01/2026:  1 2 3 4 5"}, items());

        launcher.showNumbersHistory(selection("1", "2"), "1,2", "", "", "", true);
        // Set to true, the search covers the stored columns, and only the first column holds both
        // 1 and 2.
        assertArrayEquals(new String[]{"4  10/01/2026:  1 2 7 8 9"}, items());

        // A start date between draws 1 and 2 leaves only draw 2.
        launcher.showNumbersHistory(selection("1", "2"), "1,2", "", "2026-01-03", "", false);
        assertEquals("Draws with 1,2: 1", title());

        launcher.showJokersHistory(selection("1"), "1", "3", "", "");
        assertArrayEquals(new String[]{"1  02/01/2026:  1 2"}, items());
    }

    @Test
    public void countGenerateDialogCountsTheColumnsOfEachChoice() {
        AppSettings settings = new AppSettings();
        settings.limits = new AppSettings.GenerateLimits();
        settings.limits.numbersLimit = 10;
        settings.limits.jokersLimit = 3;
        settings.gameSettings.numbersToGenerate = 5;
        settings.gameSettings.jokersToGenerate = 2;
        ScrollView root = new ScrollView(activity);
        TextView label = new TextView(activity);
        root.addView(label);
        HistoryStatsLauncher.showCountGenerateDialog(activity, settings, root, label, 5, 2, 613);
        // The counts are the ways to pick the standard 5 numbers and 2 jokers from a larger
        // choice: 6 + 2 gives C(6,5) = 6, 5 + 3 gives C(3,2) = 3, and 6 + 3 gives 6 × 3 = 18.
        assertEquals("[5 + 2: 1 column, 5 + 3: 3 columns, 6 + 2: 6 columns, 6 + 3: 18 columns]",
                Arrays.toString(Arrays.copyOf(items(), 4)));
        // Numbers 5 to 10 by jokers 2 and 3 make 12 items, so item 11 is the last: C(10,5) ×
        // C(3,2) = 252 × 3 = 756.
        assertEquals("10 + 3: 756 columns", items()[11]);
    }
}
