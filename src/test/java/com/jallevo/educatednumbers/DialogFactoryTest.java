/*
 * Tests the selection statistics dialog and parseCombination under Robolectric. The first test
 * writes three draws into the app database and reads the latest alert dialog's items after each
 * showSelectionStats call. The second feeds parseCombination inputs that break its rules for a
 * game of 5 numbers from 1 to 50.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The selection stats and the excluded combinations' rule. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * A dynamic proxy implements MainCallbacks by recording each call's method name and arguments
     * in calls and returning null.
     */
    private final MainCallbacks callbacks = (MainCallbacks) Proxy.newProxyInstance(
            MainCallbacks.class.getClassLoader(), new Class<?>[]{MainCallbacks.class},
            (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)) ? null : null);

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AppSettings settings() {
        AppSettings settings = new AppSettings();
        settings.limits = new AppSettings.GenerateLimits();
        settings.limits.columnsLimit = 50;
        return settings;
    }

    @Test
    public void selectionStatsCountCouplesOnlyAtThePlusLevel() {
        AppSettings settings = settings();
        android.database.sqlite.SQLiteDatabase db = AppUtils.openDatabase(activity, settings, "jallevo.eujackpot.db");
        // Each row is a draw id, a date and five numbers. Of the selected 1, 2 and 3, the first
        // draw holds all three, the second holds 1 and 2, and the third holds 2 and 3.
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 3, 4, 5), (2, '2026-01-06', 1, 2, 10, 20, 30), (3, '2026-01-09', 2, 3, 21, 31, 41)");
        HashMap<Integer, String> selected = new HashMap<>();
        selected.put(0, "3");
        selected.put(1, "1");
        selected.put(2, "2");
        // With the flag argument false the call returns false; with true it shows the dialog and
        // returns true.
        assertFalse(DialogFactory.showSelectionStats(activity, settings, "jallevo.eujackpot.db", null, "", selected, "3,1,2", null, false, "draws", "jokers", null, null, null, -1, db, R.id.statsCouplesAllContainer, null));
        assertTrue(DialogFactory.showSelectionStats(activity, settings, "jallevo.eujackpot.db", null, "", selected, "3,1,2", null, true, "draws", "jokers", null, null, null, -1, db, R.id.statsCouplesAllContainer, null));
        // Couples counted over the three draws: 1,2 in the first and second, 1,3 only in the
        // first, 2,3 in the first and third. The unsorted selection 3,1,2 still lists its pairs in
        // ascending order.
        assertEquals("[1,2: 2, 1,3: 1, 2,3: 2]", Arrays.toString(shadowOf(latest()).getItems()));
        DialogFactory.showSelectionStats(activity, settings, "jallevo.eujackpot.db", null, "", selected, "3,1,2", null, true, "draws", "jokers", null, null, null, -1, db, R.id.statsCouplesMultiplesContainer, null);
        // The multiples view keeps only couples drawn more than once, which drops 1,3.
        assertEquals("[1,2: 2, 2,3: 2]", Arrays.toString(shadowOf(latest()).getItems()));
        DialogFactory.showSelectionStats(activity, settings, "jallevo.eujackpot.db", null, "", selected, "3,1,2", null, true, "draws", "jokers", null, null, null, -1, db, R.id.statsTripletsAllContainer, null);
        assertEquals("[1,2,3: 1]", Arrays.toString(shadowOf(latest()).getItems()));
    }

    @Test
    public void excludedCombinationMustBeDistinctNumbersInRange() {
        AppSettings settings = settings();
        settings.drawConfig.numbersRangeStart = 1;
        settings.drawConfig.numbersRangeEnd = 50;
        settings.gameSettings.numbersToGenerate = 5;
        // Refused inputs: a single number, a repeat, 51 above the end, 0 below the start, six
        // numbers when five are generated, and empty text. Each input is the assertion message, so
        // a failure names it.
        for (String refused : new String[]{"3", "3,3", "3,51", "0,4", "1,2,3,4,5,6", ""})
            assertNull(refused, DialogFactory.parseCombination(settings, refused));
    }
}
