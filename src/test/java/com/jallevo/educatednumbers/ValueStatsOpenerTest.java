/*
 * Builds two stored draws and opens the statistics pick dialog over a state whose first number
 * cell already holds 20. It taps four entries and confirms, then checks which cells were filled
 * and which callbacks ran. The callbacks are a dynamic proxy that records each method name in call
 * order.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Picking numbers by their statistics into the cells. */
@RunWith(RobolectricTestRunner.class)
public class ValueStatsOpenerTest {

    @Test
    public void mostDrawnComeFirstAndPicksFillTheFreeCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings settings = new AppSettings();
        settings.limits = new AppSettings.GenerateLimits();
        settings.limits.maxNumbers = 5;
        settings.limits.maxJokers = 2;
        settings.drawConfig.numbersRangeStart = settings.drawConfig.jokersRangeStart = 1;
        settings.drawConfig.numbersRangeEnd = 50;
        settings.drawConfig.jokersRangeEnd = 12;
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, "jallevo.eujackpot.db");
        // 9 is drawn in both rows and every other listed number once, so 9 tops the list. Ties
        // appear to follow ascending value, which puts 1 and 2 next.
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 3, 4, 9), (2, '2026-01-06', 9, 20, 30, 40, 50)");
        // Joker 7 is in both rows, so it heads the joker entries.
        db.execSQL("INSERT INTO jokers VALUES (1, '2026-01-02', 1, 7), (2, '2026-01-06', 3, 7)");
        GenerateScreenHelper.NumbersState state = new GenerateScreenHelper.NumbersState(10, 3);
        state.numbers[0] = 20;
        List<String> calls = new ArrayList<>();
        GenerateCallbacks callbacks = (GenerateCallbacks) Proxy.newProxyInstance(GenerateCallbacks.class.getClassLoader(),
                new Class<?>[]{GenerateCallbacks.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);

        ValueStatsOpener.open(activity, settings, callbacks, state, db, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals("9: drawn 2 times", items[0].toString());
        // Index 50 is the first joker entry, right after the fifty number entries for 1 to 50.
        assertEquals("Joker 7: drawn 2 times", items[50].toString());
        shadowOf(dialog).clickOnItem(0);  // 9
        shadowOf(dialog).clickOnItem(1);  // 1
        shadowOf(dialog).clickOnItem(2);  // 2, after 20 already in a cell
        shadowOf(dialog).clickOnItem(50); // joker 7
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cell 0 keeps 20 and the picks fill the next free cells in tap order; joker 7 goes into
        // the first joker cell.
        assertArrayEquals(new int[]{20, 9, 1, 2, 0, 0, 0, 0, 0, 0}, state.numbers);
        assertEquals(true, state.numbersEnabled[1]);
        assertArrayEquals(new int[]{7, 0, 0}, state.jokers);
        // The new state is handed over first, and only then are the views refreshed.
        assertEquals("[setNumbersState, refreshStateViews]", calls.toString());
    }
}
