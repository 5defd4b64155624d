/*
 * Drives the shared-numbers screen against the stub draws server. setUp starts the server on a
 * free port, passes its address in a system property and inflates the share layout, and tearDown
 * undoes both. share waits for the download to finish, and rows reads the list back as one letter
 * per row. The tests then check search, sorting, the country picker, the per-draw menu and the
 * failure paths, and they call buildDrawList and the colour parser directly.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import stubs.server.DrawsServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryHelperTest {

    private DrawsServer server;
    private Activity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = LayoutInflater.from(activity).inflate(R.layout.share_numbers, null);
        activity.setContentView(view);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("draws.server.url");
    }

    /** Runs shareNumbers and the main looper until the download is shown (touch is back on). */
    private void share(String serverUrl) throws InterruptedException {
        LotteryHelper.shareNumbers(activity, serverUrl, view, "user-1");
        // The window stays untouchable while the download runs. Polling up to 200 times, 50 ms
        // apart, with the looper idled each time, waits for touch to come back. The extra second
        // then flushes whatever is posted afterwards.
        for (int i = 0; i < 200 && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list's rows: H for a country header, else the game's short name's first letter. */
    private String rows() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = view.findViewById(ViewIds.drawList);
        // A layout 10000 pixels tall gives every row a view holder. Rows off screen would
        // otherwise have none, and the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Only game rows have a gameName view, so its absence marks a country header.
            rows.append(row.findViewById(ViewIds.gameName) == null ? "H"
                    : ((TextView) row.findViewById(ViewIds.gameName)).getText().subSequence(0, 1));
        }
        return rows.toString();
    }

    private void pick(PopupMenu menu, int itemId) {
        // Calls the menu's item listener directly, as a tap on the item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void sharedNumbersListSearchSortPickerAndDrawMenu() throws Exception {
        share("https://draws.example");
        // de: Weekly Six, fr: Star Draw, it: City Five + Daily Ten, uk: Thunder Five, us: Big Ball
        assertEquals("HWHSHCDHTHB", rows());
        EditText search = view.findViewById(ViewIds.searchField);
        // Search ignores case and drops the country headers: "TEN" leaves only the Daily Ten row.
        search.setText("TEN");
        assertEquals("D", rows());
        search.setText("");

        view.findViewById(ViewIds.filterButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupMenu sortMenu = ShadowPopupMenu.getLatestPopupMenu();
        // Date order lists the draws without headers, and choosing country order again brings the
        // headers back.
        pick(sortMenu, ViewIds.sortByDateItem);
        assertEquals("BDCSTW", rows());
        pick(sortMenu, ViewIds.sortByCountryItem);
        assertEquals("HWHSHCDHTHB", rows());

        RecyclerView picker = view.findViewById(ViewIds.pickerList);
        // The third picker entry limits the list to the it group: its header and its two games.
        picker.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("HCD", rows());

        RecyclerView draws = view.findViewById(ViewIds.drawList);
        // Position 2 of the filtered list is the Daily Ten row. Its menu has the open-app item
        // disabled, and the website item starts an activity with the game's site address.
        draws.findViewHolderForAdapterPosition(2).itemView.performClick();
        PopupMenu drawMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(drawMenu.getMenu().findItem(ViewIds.openAppItem).isEnabled());
        pick(drawMenu, ViewIds.websiteItem);
        assertEquals("http://dailyten.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedServerShowsTheDialogAndOfflineTheToast() throws Exception {
        // A path the stub server doesn't serve makes the download fail, which shows the no-data
        // dialog.
        share("https://draws.example/missing");
        assertEquals(activity.getString(R.string.noDataTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With no active network the call shows the no-internet toast at once, without the looper
        // being idled.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LotteryHelper.shareNumbers(activity, "https://draws.example", view, "user-1");
        assertEquals(activity.getString(R.string.noInternetMessage), ShadowToast.getTextOfLatestToast());
    }

    private static LotteryHelper.DrawResult draw(String country, String name, String date, String time) {
        LotteryHelper.DrawResult d = new LotteryHelper.DrawResult();
        // An id of zero or more marks a game row; codes treats a negative id as a header.
        d.gameId = 1;
        d.countryCode = country;
        d.gameShortName = name;
        d.drawDate = date;
        d.drawTime = time;
        return d;
    }

    private static String codes(ArrayList<LotteryHelper.DrawResult> list) {
        StringBuilder s = new StringBuilder();
        for (LotteryHelper.DrawResult d : list) {
            s.append(d.getGameId() < 0 ? "H" + d.getCountryCode() : d.getGameShortName()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void buildDrawListHeadersSearchPickerAndColours() throws Exception {
        ArrayList<LotteryHelper.DrawResult> raw = new ArrayList<>();
        raw.add(draw("de", "Six", "2026-10-10", "19:25"));
        raw.add(draw("it", "City", "2026-10-12", ""));
        raw.add(draw("it", "Daily", "2026-10-12", "20:00"));
        // Without a picker and in country order, each country gets a header before its games. An
        // empty search keeps every draw, and so does the null search in the next call.
        assertEquals("Hde Six Hit City Daily", codes(LotteryHelper.buildDrawList(raw, null, false, "")));
        // newest first; an empty time is the start of its day
        assertEquals("Daily City Six", codes(LotteryHelper.buildDrawList(raw, null, true, null)));

        ArrayList<LotteryHelper.PickerItem> items = new ArrayList<>();
        items.add(new LotteryHelper.PickerItem("de", 0));
        items.add(new LotteryHelper.PickerItem("it", 0));
        items.get(1).setChecked(true);
        LotteryHelper.LotteryPickerAdapter picker = new LotteryHelper.LotteryPickerAdapter(activity, items, null);
        // With the it entry checked only its draws stay, and a search for "c" in date order leaves
        // just City.
        assertEquals("Hit City Daily", codes(LotteryHelper.buildDrawList(raw, picker, false, "")));
        assertEquals("City", codes(LotteryHelper.buildDrawList(raw, picker, true, "c")));

        Method parse = LotteryHelper.class.getDeclaredMethod("parseHexColor", String.class);
        // parseHexColor is private, so it is reached by reflection.
        parse.setAccessible(true);
        // A three-digit form doubles each digit, and both forms get a full alpha byte, with or
        // without the leading #.
        assertEquals(0xFFFF00AA, parse.invoke(null, "#f0a"));
        assertEquals(0xFF1565C0, parse.invoke(null, "1565c0"));
        // Null, empty, the text "null", a five-digit string and non-hex digits all fall back to
        // white.
        for (String bad : new String[]{null, "", "null", "12345", "zzz"}) {
            assertEquals(Color.WHITE, parse.invoke(null, bad));
        }
    }
}
