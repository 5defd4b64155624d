/*
 * Drives the right-hand filters drawer of the activity, launched at level 4 through
 * GenerateFragmentTest's helpers. setFilters ticks the three small/big checkboxes, sets both seek
 * bars and checks that the labels read SET; the tests then check that generated columns obey those
 * filters, that the criteria buttons save, clear, restore and suggest filter sets, and that the
 * filters survive a restart with the restore-on-start preference, a recreation and a lower level.
 * Each click is followed by settle, so work posted by the click runs before the next check.
 */
package com.jallevo.eujackpot;

import static com.jallevo.eujackpot.GenerateFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The filters drawer through the activity, at level 4 (extended filters). */
@RunWith(RobolectricTestRunner.class)
public class FiltersDrawerTest {

    /**
     * The text of both labels after setFilters: the numbers label, a line break, then the jokers
     * label.
     */
    private static final String SET = "Numbers: at least 2 small and 2 big\nJokers: exactly 1 small";
    private ActivityController<MainActivityFragment> controller;
    private MainActivityFragment act;

    @Before
    public void launch() throws Exception {
        // The controller is kept so tests can destroy, relaunch or recreate the activity.
        act = (controller = launchHome(4)).get();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private String summary() {
        // The summary is the first child of the filters container.
        return ((TextView) ((ViewGroup) act.findViewById(R.id.filtersViewConteiner)).getChildAt(0)).getText().toString();
    }

    private String labels() {
        return text(R.id.tvSmallBigLabel) + "\n" + text(R.id.tvSmallBigJokerLabel);
    }

    private void click(int id) throws Exception {
        act.findViewById(id).performClick();
        settle();
    }

    private void setFilters() throws Exception {
        for (int id : new int[]{R.id.cbCheckSmallBig, R.id.cbRelativeSmallBig, R.id.cbFilterSmallBigJoker})
            click(id);
        ((SeekBar) act.findViewById(R.id.sbSmallBig)).setProgress(2);
        ((SeekBar) act.findViewById(R.id.sbSmallBigJoker)).setProgress(1);
        assertEquals(SET, labels());
    }

    /** Clicks the filters item, lets the drawer slide: is it open? */
    private boolean toggleDrawer() throws Exception {
        shadowOf(act).clickMenuItem(R.id.actionBar_filters_drawer);
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        // The counter lives in an array because the lambda cannot change a local; waitFor stops
        // after about 11 calls, each stepping the drawer's slide through computeScroll.
        int[] n = {0};
        waitFor(() -> { drawer.computeScroll(); return ++n[0] > 10; });
        return drawer.isDrawerOpen(act.findViewById(R.id.drawer_containerRight));
    }

    @Test
    public void filtersItemOpensTheDrawerWhoseFiltersRuleGeneration() throws Exception {
        assertTrue(toggleDrawer());
        setFilters();
        assertFalse(toggleDrawer());
        for (String column : generate(act.findViewById(R.id.appMainLayout))) {
            // Numbers up to 25 count as small here; 2 or 3 small numbers out of 5 leaves at least
            // 2 big ones, and the first joker (at most 6) must be small while the second is big.
            long small = part(column, 0).stream().filter(n -> Integer.parseInt(n) <= 25).count();
            assertTrue(column, small >= 2 && small <= 3 && Integer.parseInt(part(column, 1).get(0)) <= 6 && Integer.parseInt(part(column, 1).get(1)) > 6);
        }
    }

    @Test
    public void criteriaButtonsSaveRestoreClearAndSetSuggested() throws Exception {
        setFilters();
        click(R.id.tvExtendedCriteriaSave);
        click(R.id.tvExtendedCriteriaClear);
        // The clear asks for confirmation; the positive button clears the labels but keeps the
        // saved set, which the restore below brings back.
        ok();
        assertEquals("Numbers: no small/big filter\nJokers: no small/big filter", labels());
        click(R.id.tvExtendedCriteriaRestore);
        assertEquals(SET, labels());
        click(R.id.tvExtendedCriteriaClear);
        // Clearing through the neutral button also drops the saved set, so the next restore only
        // shows the toast.
        press(android.app.AlertDialog.BUTTON_NEUTRAL);
        click(R.id.tvExtendedCriteriaRestore);
        assertEquals("No filters are saved", ShadowToast.getTextOfLatestToast());
        click(R.id.tvExtendedCriteriaSetSuggested);
        // The suggested set has the same numbers filter as SET but leaves the jokers unfiltered.
        assertEquals(SET.replace("exactly 1 small", "no small/big filter"), labels());
    }

    @Test
    public void filtersAreKeptAcrossRestartsAndRecreation() throws Exception {
        setFilters();
        controller.pause().stop().destroy();
        // Set between destroy and relaunch, so the next start restores the last used filters.
        AppUtils.getPreferences(act).edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", true).apply();
        // launch replaces both controller and act.
        launch();
        assertEquals(SET, labels());
        assertEquals(SET, summary());

        String columns = String.join("\n", generate(act.findViewById(R.id.appMainLayout)));
        act = controller.recreate().get();
        // Recreation runs the filter count again; waiting for it ensures the summary holds its
        // final text.
        waitFor(() -> !act.isFilterTaskRunning());
        String summary = summary();
        // Once the count has finished, the summary ends with how many of the 40 stored draws pass.
        assertTrue(summary, summary.startsWith(SET) && summary.endsWith("of the 40 stored draws pass these filters"));
        // The columns generated before the recreation are still shown after it.
        assertEquals(columns, text(R.id.generatedColumnsText));

        // below level 4 the jokers' filter is neither shown nor applied
        controller.pause().stop().destroy();
        act = (controller = launchHome(1)).get();
        assertEquals(android.view.View.GONE, act.findViewById(R.id.cbFilterSmallBigJoker).getVisibility());
        // At level 1 the summary keeps only the numbers line of SET.
        assertEquals(SET.split("\n")[0], summary());
    }
}
