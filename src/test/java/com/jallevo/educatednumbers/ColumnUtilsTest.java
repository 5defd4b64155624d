/*
 * Checks under Robolectric that filters stored from one panel come back into a panel on a new
 * activity only when the restore-on-start preference is set, and that unreadable stored filters
 * leave the panel without them. Each panel is built over an activity's content view, with shared
 * settings that generate 5 numbers from 1 to 50 and 2 jokers from 1 to 12.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filters drawer: the last used filters come back at start only when chosen. */
@RunWith(RobolectricTestRunner.class)
public class ColumnUtilsTest {

    private AppCompatActivity act;
    private AppSettings settings;
    private ColumnDialogHelper panel;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        settings = new AppSettings();
        AppSettings.DrawConfig c = settings.drawConfig;
        c.numbersRangeStart = c.jokersRangeStart = 1;
        c.numbersRangeEnd = 50;
        c.jokersRangeEnd = 12;
        settings.gameSettings.numbersToGenerate = 5;
        settings.gameSettings.jokersToGenerate = 2;
        settings.screenInfo = ScreenBuilder.createScreenInfo(4, new AppSettings.GenerateLimits());
        act = startActivity();
        panel = new ColumnDialogHelper(act.findViewById(android.R.id.content), settings);
        prefs = AppUtils.getPreferences(act);
    }

    private AppCompatActivity startActivity() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setContentView(R.layout.activity_main_frame);
        return a;
    }

    /** Numbers relative at least 2, jokers exactly 1 small. */
    private void setPanel(ColumnDialogHelper p) {
        // Sets both small/big filters, so the round trip covers checkboxes, a relative flag and
        // two seek bar values.
        p.checkSmallBigBox.setChecked(true);
        p.relativeSmallBigBox.setChecked(true);
        p.smallBigSeekBar.setProgress(2);
        p.filterSmallBigJokerBox.setChecked(true);
        p.smallBigJokerSeekBar.setProgress(1);
    }

    private void assertPanelSet(ColumnDialogHelper p) {
        assertTrue(p.checkSmallBigBox.isChecked() && p.relativeSmallBigBox.isChecked());
        assertEquals(2, p.smallBigSeekBar.getProgress());
        assertTrue(p.filterSmallBigJokerBox.isChecked());
        // setPanel never checks the relative joker box, so the restore must leave it unchecked
        // instead of turning on every box.
        assertFalse(p.relativeSmallBigJokerBox.isChecked());
        assertEquals(1, p.smallBigJokerSeekBar.getProgress());
    }

    @Test
    public void lastUsedFiltersComeBackAfterARestartOnlyWhenChosen() {
        setPanel(panel);
        ColumnUtils.storeFilterSettings(settings, panel, prefs);

        // The fresh panel on a second activity has no filters set, so any box checked after
        // loading comes from the stored settings.
        ColumnDialogHelper restarted = new ColumnDialogHelper(startActivity().findViewById(android.R.id.content), settings);
        ColumnUtils.loadFilterSettings(act, settings, restarted, prefs);
        // Without the restore preference, the stored filters stay unused and the box keeps its
        // unchecked default.
        assertFalse(restarted.checkSmallBigBox.isChecked());

        prefs.edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", true).apply();
        ColumnUtils.loadFilterSettings(act, settings, restarted, prefs);
        assertPanelSet(restarted);

        // broken JSON: no filters
        prefs.edit().putString(ColumnUtils.LAST_USED_FILTERS, "{broken").apply();
        // This load comes after the earlier successful restore, yet the unreadable JSON still
        // leaves the box unchecked: a failed parse clears the filters rather than keeping the
        // previous ones.
        ColumnUtils.loadFilterSettings(act, settings, restarted, prefs);
        assertFalse(restarted.checkSmallBigBox.isChecked());
    }
}
