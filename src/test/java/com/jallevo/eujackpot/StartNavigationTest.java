/*
 * Runs the main activity under Robolectric against a local DrawsServer that starts before each
 * test and stops after it, with draws.server.url naming that server. waitFor keeps idling the main
 * looper until a condition holds, screen commits pending fragment transactions and returns the
 * fragment in frame_container, and laterRun seeds the preferences and the database so that the
 * start screen is passed. The tests cover the first run's import of bundled draws, an intent that
 * selects a screen, each drawer entry, and the refusal of data screens once stats are not chosen.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.DrawsServer;

/** The start screen, the drawer's screens, the bundled draw import. */
@RunWith(RobolectricTestRunner.class)
public class StartNavigationTest {

    private DrawsServer server;

    @Before
    public void startServer() throws Exception {
        server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that no later test reaches a server that has already stopped.
        System.clearProperty("draws.server.url");
    }

    /** Runs the main looper until done (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    static Fragment screen(Activity a) {
        // Without this, a fragment committed moments before would not be found yet.
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** A later run keeping stats, two draws and two columns stored, past the start screen. */
    static MainActivityFragment laterRun(Intent intent) throws InterruptedException {
        var ctx = RuntimeEnvironment.getApplication();
        // A stored version number together with the stats choice marks a later run that keeps
        // stats.
        AppUtils.getPreferences(ctx).edit().putInt("storedVersionNumber", 1).putBoolean("usrChooseStats", true).commit();
        var db = AppUtils.openDatabase(ctx, null, "jallevo.eujackpot.db");
        // Rows hold id, date and five numbers; draw 3 is left out on purpose, so the column for it
        // counts as not drawn yet.
        db.execSQL("INSERT INTO draws VALUES (1, '2026-01-02', 1, 2, 3, 4, 5), (2, '2026-01-06', 1, 2, 10, 20, 30)");
        db.execSQL("INSERT INTO jokers VALUES (1, '2026-01-02', 1, 2), (2, '2026-01-06', 3, 4)");
        db.execSQL("INSERT INTO user_archive (drawId, numbers, jokers, created) VALUES (2, '1,2,10,20,50', '3,5', '2026-01-05'), (3, '3,4,5,6,7', '1,2', '2026-01-07')");
        db.close();
        // The intent may be null.
        MainActivityFragment a = Robolectric.buildActivity(MainActivityFragment.class, intent).setup().get();
        // Waits until the start screen has been replaced.
        waitFor(() -> !(screen(a) instanceof StartFragment));
        return a;
    }

    @Test
    public void firstRunImportsTheBundledDraws() throws Exception {
        MainActivityFragment a = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        var title = (Spanned) ((Toolbar) a.findViewById(R.id.toolbar)).getTitle();
        var colours = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(0xFFFF7043, colours[0].getForegroundColor());
        assertEquals(0xFFFFFF00, colours[1].getForegroundColor());
        // Seventeen entries, matching the seventeen names listed in drawerItemsOpenTheirScreens.
        assertEquals(17, ((ListView) a.findViewById(R.id.list_slidermenu)).getAdapter().getCount());

        screen(a).getView().findViewById(R.id.btnKeepStats).performClick();
        assertTrue(AppUtils.getPreferences(a).getBoolean("usrChooseStats", false));
        // Taken before the wait, because the start screen's views are gone once it is replaced.
        ProgressBar progress = screen(a).getView().findViewById(R.id.importProgress);
        waitFor(() -> screen(a) instanceof GenerateFragment);
        // The bar ends at 40, one step for each bundled draw stored.
        assertEquals(40, progress.getProgress());
        assertTrue(a.isNavigationReady());
        try (var db = AppUtils.openDatabase(a, null, "jallevo.eujackpot.db")) {
            assertEquals(40, DatabaseUtils.queryNumEntries(db, "draws"));
        }

        a.selectNavItem(9);
        screen(a).getView().findViewById(R.id.btnReInsertDrawData).performClick();
        waitFor(() -> screen(a) instanceof GenerateFragment);
        assertEquals("40 bundled draws inserted again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterRunOpensThePushedScreen() throws Exception {
        // The GCMselectedScreen extra picks drawer item 2, History.
        assertTrue(screen(laterRun(new Intent().putExtra("GCMselectedScreen", 2))) instanceof HistoryFragment);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivityFragment a = laterRun(null);
        // Indexed by drawer position; "-" at 11 opens no fragment and is tested separately.
        String[] screens = ("Generate Stats History Pattern Settings About Help Share Import DataInfo Rules - Columns Export"
                + " Result Limits Affiliates").split(" ");
        String[] titles = a.getResources().getStringArray(R.array.nav_drawer_items);
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // Item 11 is skipped, and 0 comes last so that Generate is also reached from another
        // screen.
        for (int item : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 0}) {
            drawer.performItemClick(null, item, item);
            assertEquals(screens[item] + "Fragment", screen(a).getClass().getSimpleName());
            assertEquals(titles[item], a.getSupportActionBar().getSubtitle().toString());
        }
        a.selectNavItem(11);
        // Item 11 starts a VIEW intent to the server's rate.php instead of showing a screen.
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith(server.getUrl() + "/rate.php?"));

        // With stats not chosen, the six data screens each show the noDataChosenMsg toast, while
        // History still opens.
        MainActivityFragment.statsChosen = false;
        // Reset so that only this loop's toasts are counted.
        ShadowToast.reset();
        for (int item : new int[]{1, 3, 4, 5, 6, 8}) a.selectNavItem(item);
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.noDataChosenMsg), ShadowToast.getTextOfLatestToast());
        a.selectNavItem(2);
        assertTrue(screen(a) instanceof HistoryFragment);
    }
}
