/*
 * Tests the data screen through a running activity, with a draws server started before each test
 * and stopped after it; the server's address reaches the app through a system property. launch
 * seeds the preferences and the database before it builds the activity, so the activity starts on
 * its home screen with the bundled draws and one stored column; PurchasesTest reuses it. Each
 * update goes through pressUpdate, which clicks the update button and polls with waitFor until the
 * run ends in a toast or a new dialog. count reopens the database after each action to check how
 * many rows the screen's work left behind.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawDataWriter;
import com.jallevo.educatednumbers.NetworkClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubs.server.DrawsServer;

/** The data screen (item 9): the draw update, backup, restore and delete. */
@RunWith(RobolectricTestRunner.class)
public class DrawUpdateTest {

    private DrawsServer server;
    private MainActivityFragment activity;

    /** Past the first run, with draws 1..40 and a column stored: the activity on its home screen. */
    static MainActivityFragment launch() throws Exception {
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes the values synchronously, so they are in place before the activity below
        // reads them.
        AppUtils.getPreferences(ctx).edit().putInt("storedVersionNumber", 1).putBoolean("usrChooseStats", true).commit();
        SQLiteDatabase db = AppUtils.openDatabase(ctx, null, "jallevo.eujackpot.db");
        // The one stored column belongs to draw 41, one past the bundled draws; the backup test
        // expects the column counter to return to 1 from this row.
        db.execSQL("INSERT INTO user_archive (drawId, numbers, jokers, created) VALUES (41, '1,2,3,4,5', '1,2', '2026-10-01')");
        try (InputStream in = ctx.getAssets().open("draws.json")) {
            // The "\\A" delimiter makes the Scanner return the whole asset as one token, and the
            // draws sit in its JsonRespDrawData array.
            JSONArray draws = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("JsonRespDrawData");
            for (int i = 0; i < draws.length(); i++)
                new DrawDataWriter(db).insertDraw(draws.getJSONObject(i));
        }
        // Closing here makes the activity open its own connection to a database that already holds
        // the seeded rows.
        db.close();
        MainActivityFragment activity = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        // Runs the work the activity posted during setup, so the home screen is complete when the
        // test starts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 s), idling the main looper each round so
     * results posted by background work are delivered; the last assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void openDataScreen() throws Exception {
        server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        activity = launch();
        // Navigation item 9 is the data screen, per the class comment.
        activity.selectNavItem(9);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens a fresh connection on each call so it counts the rows the screen has written by then.
     */
    private long count(String table) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, null, "jallevo.eujackpot.db");
        long n = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return n;
    }

    private String pressUpdate() throws InterruptedException {
        // The toast count and the latest dialog are captured before the click, so the wait can
        // tell a new outcome from earlier ones.
        int shown = ShadowToast.shownToastCount();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.doInternetUpdate).performClick();
        assertTrue(ScreenFactory.isUpdating);
        // Because && binds tighter than ||, the wait ends on a new toast, or when the latest
        // dialog is neither a ProgressDialog nor the one seen before the click.
        waitFor(() -> ShadowToast.shownToastCount() > shown || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != before);
        assertFalse(ScreenFactory.isUpdating);
        // When the run ends in a dialog, this returns whatever toast was shown last, which may be
        // older.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void updateFetchesTheNewerDrawsOnceThenSaysNoNewData() throws Exception {
        // The server has draws up to 52, so the first update adds 12 draws after the stored 40,
        // and the progress dialog ends at 12 of 12.
        assertEquals(MessageFormat.format(activity.getString(R.string.checkForDrawsUpdateSuccess), "52, 15/12/2026"), pressUpdate());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(12, progress.getMax());
        assertEquals(12, progress.getProgress());
        // Navigation item 3's counter follows the number of stored draws.
        assertEquals(52, MainActivityFragment.getNavItems().get(3).counter);
        assertEquals(MessageFormat.format(activity.getString(R.string.dataUpdateButton), "52", "15/12/2026"),
                ((Button) activity.findViewById(R.id.doInternetUpdate)).getText().toString());

        // A second press finds nothing newer, so the draw table stays at 52 rows.
        assertEquals(activity.getString(R.string.checkForDrawsUpdateNoNewData), pressUpdate());
        assertEquals(52, count("draws"));
    }

    @Test
    public void aFailingServerGivesTheErrorDialogAndOfflineTheNoInternetToast() throws Exception {
        // a refused request (no token, HTTP 400) and a page that is not JSON give no draws
        assertEquals(0, NetworkClient.fetchDraws(activity, "https://draws.example", "", 49, null, "2026-12-04", false).length());
        assertNull(NetworkClient.requestJson(activity, "https://draws.example/rate.php", "regID=t"));
        // With the server stopped while the network still reports connected, the update ends in
        // the unknown-problem dialog and the table keeps its 40 draws.
        server.stop();
        pressUpdate();
        assertEquals(activity.getString(R.string.unknownProblemTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(40, count("draws"));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Clicked directly, without pressUpdate's wait: with a disconnected WiFi network reported,
        // the click only shows the no-internet toast.
        activity.findViewById(R.id.doInternetUpdate).performClick();
        assertEquals(activity.getString(R.string.noInternetTitle) + "\n" + activity.getString(R.string.noInternetMsg),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupDeleteAndRestoreThroughTheScreenRefreshTheDrawer() throws Exception {
        View backup = activity.findViewById(R.id.btnBackup);
        assertTrue(backup.isEnabled());
        backup.performClick();
        // The backup is checked as a file in the app's external files directory.
        File file = new File(activity.getExternalFilesDir(null), "user_archive_backup.csv");
        assertTrue(file.isFile());

        activity.findViewById(R.id.btnDeleteUserArchive).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Item 2 counts the stored columns; confirming the delete through the positive button
        // takes it from 1 to 0.
        assertEquals(0, MainActivityFragment.getNavItems().get(2).counter); // the stored columns

        activity.findViewById(R.id.btnRestore).performClick();
        // Restore starts a document picker; the test then hands the fragment in the frame
        // container its result directly, with request code 9 and the backup file's Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.getFragmentManager().findFragmentById(R.id.frame_container)
                .onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The counter is back to 1, the single column seeded by launch, now read from the backup
        // file.
        assertEquals(1, MainActivityFragment.getNavItems().get(2).counter);
        assertTrue(backup.isEnabled());
    }
}
