package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.DrawsServer;

/** The filters drawer and the navigation drawer (jobs 2, 12) on the activity's layout. */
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
        assertFalse(p.relativeSmallBigJokerBox.isChecked());
        assertEquals(1, p.smallBigJokerSeekBar.getProgress());
    }

    @Test
    public void filtersRoundTripThroughJsonAndTheSuggestedCriteriaParse() {
        setPanel(panel);
        String json = ColumnUtils.toJson(ColumnUtils.collectFilters(panel, new GeneratedColumn(settings), true), true);
        ColumnUtils.clearFilters(panel, 5, 2);
        ColumnUtils.applyFiltersToPanel(settings, ColumnUtils.columnFromJson(settings, json, true), panel);
        assertPanelSet(panel);
        assertEquals("Numbers: at least 2 small and 2 big", panel.smallBigLabel.getText().toString());

        GeneratedColumn suggested = ColumnUtils.columnFromJson(settings, "{'checkSmallBig':true,'isRelativeSmallBig':true,"
                + "'minCountSmallBig':2,'decadesSelected':[1,1,1],'filterSmallBigJoker':false,'smallJokersSelected':1}", false);
        assertTrue(suggested.checkSmallBig && suggested.isRelativeSmallBig);
        assertEquals(2, suggested.minCountSmallBig);
        assertFalse(suggested.filterSmallBigJoker);
        assertEquals(1, suggested.smallJokersSelected);
        // Nothing saved or broken JSON: no filters.
        assertFalse(ColumnUtils.columnFromJson(settings, null, true).checkSmallBig);
        assertFalse(ColumnUtils.columnFromJson(settings, "{broken", true).checkSmallBig);
    }

    @Test
    public void matchesFiltersCountsTheLowerHalfOfEachRange() {
        GeneratedColumn f = new GeneratedColumn(settings);
        int[] jokers = {6, 7};
        assertTrue(f.matchesFilters(new int[]{1, 2, 3, 4, 5}, jokers));
        f.checkSmallBig = true;
        f.minCountSmallBig = 2; // exactly two small: 25 is small, 26 big
        assertTrue(f.matchesFilters(new int[]{1, 25, 26, 40, 50}, jokers));
        assertFalse(f.matchesFilters(new int[]{1, 2, 25, 40, 50}, jokers));
        f.isRelativeSmallBig = true; // at least two of each
        assertTrue(f.matchesFilters(new int[]{1, 2, 25, 40, 50}, jokers));
        assertFalse(f.matchesFilters(new int[]{1, 2, 3, 25, 50}, jokers));
        f.filterSmallBigJoker = true;
        f.smallJokersSelected = 1; // 6 small, 7 big
        assertTrue(f.matchesFilters(new int[]{1, 2, 25, 40, 50}, jokers));
        assertFalse(f.matchesFilters(new int[]{1, 2, 25, 40, 50}, new int[]{7, 12}));
        f.isRelativeSmallBigJoker = true;
        f.smallJokersSelected = 2;
        assertFalse(f.matchesFilters(new int[]{1, 2, 25, 40, 50}, jokers));
    }

    @Test
    public void aHiddenJokerFilterIsNotCollectedAndClearTurnsAllOff() {
        setPanel(panel);
        panel.smallBigJokerSeekBar.setVisibility(View.GONE); // below level 4
        assertFalse(ColumnUtils.activeFilters(act, settings).filterSmallBigJoker);
        assertTrue(ColumnUtils.activeFilters(act, settings).checkSmallBig);

        ColumnUtils.clearFilters(panel, 7, 3);
        assertFalse(panel.checkSmallBigBox.isChecked() || panel.relativeSmallBigBox.isChecked() || panel.filterSmallBigJokerBox.isChecked());
        assertEquals(0, panel.smallBigSeekBar.getProgress());
        assertEquals(7, panel.smallBigSeekBar.getMax());
        assertEquals(3, panel.smallBigJokerSeekBar.getMax());
    }

    @Test
    public void lastUsedFiltersComeBackAfterARestartOnlyWhenChosen() {
        setPanel(panel);
        ColumnUtils.storeFilterSettings(settings, panel, prefs);

        ColumnDialogHelper restarted = new ColumnDialogHelper(startActivity().findViewById(android.R.id.content), settings);
        ColumnUtils.loadFilterSettings(act, settings, restarted, prefs);
        assertFalse(restarted.checkSmallBigBox.isChecked());

        prefs.edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", true).apply();
        ColumnUtils.loadFilterSettings(act, settings, restarted, prefs);
        assertPanelSet(restarted);
    }

    @Test
    public void theDrawerKeepsSeventeenPositionsAndTheScreenNameGivesTheIndex() {
        ArrayList<DrawEntry> items = ColumnUtils.buildNavItems(act.getResources().getStringArray(R.array.nav_drawer_items),
                act.getResources().obtainTypedArray(R.array.nav_drawer_icons), false, false);
        assertEquals(17, items.size());
        assertEquals("Affiliates", items.get(16).title);

        ListView list = act.findViewById(R.id.list_slidermenu);
        act.setSupportActionBar((Toolbar) act.findViewById(R.id.toolbar));
        ActionBar bar = act.getSupportActionBar();
        ColumnUtils.setUpDrawer(act, bar, (Toolbar) act.findViewById(R.id.toolbar), list, new NavDrawerAdapter(act, items),
                null, "Generate", (DrawerLayout) act.findViewById(R.id.drawer_layout), null, panel, settings, null);
        assertEquals(0, ColumnUtils.getCurrentMenuIndex(act, bar));
        ColumnUtils.setActionBarText(bar, "Draw archive");
        assertEquals(3, ColumnUtils.getCurrentMenuIndex(act, bar));
        bar.setTitle("Lottery Numbers");
        ColumnUtils.setActionBarText(bar, "");
        assertEquals(-1, ColumnUtils.getCurrentMenuIndex(act, bar));

        // The counters: stored columns at 2, stored draws at 3.
        SQLiteDatabase db = AppUtils.openDatabase(act, settings, "jallevo.eujackpot.db");
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 3, 4, 5), (2, '2026-01-09', 6, 7, 8, 9, 10)");
        db.execSQL("INSERT INTO jokers VALUES (1, '2026-01-02', 1, 2), (2, '2026-01-09', 3, 4)");
        db.execSQL("INSERT INTO user_archive (drawId, numbers, jokers, created) VALUES (3, '1,2,3,4,5', '1,2', 'now')");
        db.close();
        ColumnUtils.refreshNavItems(act, settings, "jallevo.eujackpot.db", items, list, "", "");
        assertEquals(1, items.get(2).counter);
        assertEquals(2, items.get(3).counter);
        assertEquals(1, ColumnUtils.loadDraws(act, settings, "jallevo.eujackpot.db", "draws", "jokers", "1", ""));
        assertEquals(1, items.get(3).counter);
    }

    @Test
    public void filterTaskCountsThePassingDrawsAndRestoresThePanel() throws Exception {
        SQLiteDatabase db = AppUtils.openDatabase(act, settings, "jallevo.eujackpot.db");
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 30, 40, 50), (2, '2026-01-09', 1, 2, 3, 4, 50)");
        db.execSQL("INSERT INTO jokers VALUES (1, '2026-01-02', 1, 2), (2, '2026-01-09', 3, 4)");
        db.close();
        LinearLayout home = new LinearLayout(act), summary = new LinearLayout(act);
        summary.setId(R.id.filtersViewConteiner);
        home.addView(summary);
        GeneratedColumn filters = ColumnUtils.columnFromJson(settings, "{'checkSmallBig':true,'isRelativeSmallBig':true,'minCountSmallBig':2}", false);
        ProgressBar progress = act.findViewById(R.id.pBFilters);
        ColumnUtils.FilterTask task = new ColumnUtils.FilterTask(act, settings, "jallevo.eujackpot.db",
                (DrawerLayout) act.findViewById(R.id.drawer_layout), (LinearLayout) act.findViewById(R.id.drawer_container),
                (LinearLayout) act.findViewById(R.id.drawer_containerRight), progress, (ScrollView) act.findViewById(R.id.scrollViewFilterContainer),
                home, null, true, null, 7, 2, filters, true, new ArrayList<>(Arrays.asList(R.id.tvExtendedCriteriaSave)));
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(((TextView) summary.getChildAt(0)).getText().toString().endsWith("1 of the 2 stored draws pass these filters"));
        assertTrue(panel.checkSmallBigBox.isChecked());
        assertEquals(7, panel.smallBigSeekBar.getMax());
        assertEquals(View.GONE, act.findViewById(R.id.tvExtendedCriteriaSave).getVisibility());
    }

    @Test
    public void matchColumnFindsTheLatestSameSelection() {
        ArrayList<GeneratedColumn> history = new ArrayList<>();
        GeneratedColumn older = new GeneratedColumn(settings), other = new GeneratedColumn(settings), newer = new GeneratedColumn(settings);
        other.enabledNumbers.add(7);
        history.addAll(Arrays.asList(older, other, newer));
        assertSame(newer, ColumnUtils.matchColumn(history, new GeneratedColumn(settings), true));
        assertSame(older, ColumnUtils.matchColumn(history, new GeneratedColumn(settings), false));
        GeneratedColumn none = new GeneratedColumn(settings);
        none.excludedJokers.add(3);
        assertNull(ColumnUtils.matchColumn(history, none, true));
    }

    @Test
    public void downloadTaskStoresTheNewDrawsOnce() throws Exception {
        DrawsServer server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        try {
            for (int run = 0; run < 2; run++) {
                new ColumnUtils.DownloadTask(act, settings, "jallevo.eujackpot.db", "https://draws.example", "draws.php", "1",
                        "device", act.findViewById(android.R.id.content), "token-1", false).execute().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
            System.clearProperty("draws.server.url");
        }
        assertEquals(act.getString(R.string.checkForDrawsUpdateNoNewData), ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = AppUtils.openDatabase(act, settings, "jallevo.eujackpot.db");
        assertTrue(android.database.DatabaseUtils.queryNumEntries(db, "jokers") > 0);
        assertEquals(android.database.DatabaseUtils.queryNumEntries(db, "draws"), android.database.DatabaseUtils.queryNumEntries(db, "jokers"));
        db.close();
    }
}
