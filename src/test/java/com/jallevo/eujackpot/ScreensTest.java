/*
 * Checks the drawer screens that show stored data, starting from the database that
 * StartNavigationTest.laterRun seeds: draws 1 and 2 with their jokers, plus user columns for draws
 * 2 and 3. open and shown flatten the current screen into its header text followed by each list
 * row's toString, so every screen is compared as a list of strings. Export and import round-trip
 * the columns through user_archive.csv in the external files folder, and the settings test checks
 * that a change made in Settings shows on the Generate screen.
 */
package com.jallevo.eujackpot;

import static com.jallevo.eujackpot.StartNavigationTest.screen;
import static com.jallevo.eujackpot.StartNavigationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plain screens over the draws and columns StartNavigationTest.laterRun stores. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Set fresh before each test, so changes do not carry over between tests.
     */
    private MainActivityFragment a;

    @Before
    public void launch() throws Exception {
        a = StartNavigationTest.laterRun(null);
    }

    /** The drawer item's header and rows. */
    private List<String> open(int item) {
        a.selectNavItem(item);
        return shown();
    }

    private List<String> shown() {
        View v = screen(a).getView();
        List<String> lines = new ArrayList<>();
        lines.add(((TextView) v.findViewById(R.id.screenHeader)).getText().toString());
        // Index 0 of the result is always the header, so a list's size is its row count plus one.
        android.widget.ListAdapter rows = ((ListView) v.findViewById(R.id.screenList)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            lines.add(rows.getItem(i).toString());
        }
        return lines;
    }

    @Test
    public void databaseScreens() {
        List<String> stats = open(1);
        // The 63 lines are the header, Numbers 1–50 at indexes 1–50 and Jokers 1–12 at indexes
        // 51–62; so Joker 3 is at index 53.
        assertEquals(63, stats.size());
        // Number 3 appears only in draw 1, and one draw (draw 2) has come since.
        assertEquals("Number 3: drawn 1 times; draws since last drawn: 1", stats.get(3));
        // Joker 3 is in draw 2, the latest, so the gap is 0.
        assertEquals("Joker 3: drawn 1 times; draws since last drawn: 0", stats.get(53));
        Bundle only = new Bundle();
        only.putIntArray("numbers", new int[]{1, 50});
        // A "numbers" array in the bundle limits the stats to those numbers: 1 is in both draws,
        // and 50 in neither, so it shows "Never".
        a.openFragment(only, 1);
        assertEquals(Arrays.asList("", "Number 1: drawn 2 times; draws since last drawn: 0",
                "Number 50: drawn 0 times; draws since last drawn: Never"), shown());

        // The stored columns are listed with the highest drawId first.
        assertEquals(Arrays.asList("", "Draw 3: 3 4 5 6 7 + 1 2", "Draw 2: 1 2 10 20 50 + 3 5"), open(2));
        // Draw 2 has 1,2,10,20,30: only 1 is odd, giving 1/4, and only 30 counts as big, giving
        // 4/1.
        assertEquals("2  06/01/2026:  1 2 10 20 30 + 3 4 odd/even 1/4, small/big 4/1", open(3).get(1));
        // Draw 3 is not in the draws table yet; column 1 2 10 20 50 + 3 5 against draw 2's 1 2 10
        // 20 30 + 3 4 matches four numbers and one joker, which is tier 5.
        assertEquals(Arrays.asList("", "Draw 3: 3 4 5 6 7 + 1 2 (not drawn yet)",
                "Draw 2: 1 2 10 20 50 + 3 5 - matched 4 + 1: 5th"), open(14));
    }

    @Test
    public void exportThenImport() {
        open(13);
        screen(a).getView().findViewById(R.id.screenButton).performClick();
        File csv = new File(a.getExternalFilesDir(null), "user_archive.csv");
        assertEquals("2 columns exported to " + csv.getAbsolutePath(), shown().get(0));
        open(8);
        // Passes back the CSV as a file picker's result would, using request code 8.
        screen(a).onActivityResult(8, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        // Each imported row reads drawId, then the numbers, then the jokers.
        assertEquals(Arrays.asList("2 columns imported", "3 3 4 5 6 7 1 2", "2 1 2 10 20 50 3 5"), shown());
        // The import adds rows next to the existing ones, so each column now appears twice.
        assertEquals(Arrays.asList("", "Draw 3: 3 4 5 6 7 + 1 2", "Draw 3: 3 4 5 6 7 + 1 2",
                "Draw 2: 1 2 10 20 50 + 3 5", "Draw 2: 1 2 10 20 50 + 3 5"), open(2));
    }

    @Test
    public void columnsAndSettingsScreens() throws Exception {
        View home = screen(a).getView();
        TextView generate = home.findViewById(R.id.buttonGenerateFab);
        generate.performClick();
        // Generation ends when the button no longer shows the stop label.
        waitFor(() -> !generate.getText().toString().equals(a.getString(R.string.gen_stop)));
        List<String> columns = open(12);
        // The Columns screen has one row for each column counted on the Generate screen.
        assertEquals(Integer.parseInt(((TextView) home.findViewById(R.id.countColumnsToGenerate)).getText().toString()), columns.size() - 1);
        assertTrue(columns.get(1), columns.get(1).matches("1\\. (\\d+ ){4}\\d+ \\+ \\d+ \\d+"));

        List<String> rules = open(10);
        assertEquals("Each column: 5 numbers from 1 to 50 and 2 jokers from 1 to 12. Prize tiers (numbers + jokers matched):", rules.get(0));
        // Rows 1 and 12 hold the first and twelfth prize tiers.
        assertEquals("1st: 5 + 2 12th: 2 + 1", rules.get(1) + " " + rules.get(12));
        assertEquals("Level: 1", open(15).get(1));
        assertEquals(Arrays.asList(AppUtils.getAppLabel(a), "Version v1.0 (1)"), open(5).subList(0, 2));
        List<String> help = open(6);
        assertEquals(a.getString(R.string.screensHelpTitle) + Arrays.asList(a.getResources().getStringArray(R.array.screensHelpItems)),
                help.get(0) + help.subList(1, help.size()));
    }

    private String export() throws Exception {
        open(13);
        screen(a).getView().findViewById(R.id.screenButton).performClick();
        return new String(Files.readAllBytes(new File(a.getExternalFilesDir(null), "user_archive.csv").toPath()));
    }

    private String label(int item, int id) {
        a.selectNavItem(item);
        return ((TextView) screen(a).getView().findViewById(id)).getText().toString();
    }

    /** Settings shows the defaults the other screens use, and its changes show on the next one. */
    @Test
    public void settingsDefaultsAndChangesReachTheNextScreen() throws Exception {
        // The export is taken before any settings change, so it can be compared at the end.
        String count = label(0, R.id.countColumnsToGenerate), csv = export();
        assertEquals(count, label(4, R.id.columnsCountText));
        ((SeekBar) screen(a).getView().findViewById(R.id.columnsCountSeekBar)).setProgress(7);
        screen(a).getView().findViewById(R.id.mainScreenSwitch).performClick();
        assertEquals("8", label(0, R.id.countColumnsToGenerate));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Changing the settings leaves the stored columns unchanged.
        assertEquals(csv, export());
    }
}
