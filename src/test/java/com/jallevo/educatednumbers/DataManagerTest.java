package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private static final String DB = "archive.db";
    private static final String ARCHIVE = "SELECT group_concat(drawId||';'||numbers||';'||jokers||';'||created, '|') FROM user_archive";

    /** A backup, a confirmed delete and a restore (twice) give the same archive back. */
    @Test
    public void backupDeleteRestoreGivesTheArchiveBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button backup = button(root, R.id.btnBackup), restore = button(root, R.id.btnRestore), delete = button(root, R.id.btnDeleteUserArchive);
        activity.setContentView(root);

        SQLiteDatabase db = AppUtils.openDatabase(activity, null, DB);
        store(db, 39, "1,2,3,4,5", "1,2");
        store(db, 40, "3,12,22,38,50", "6,7");
        String stored = DatabaseUtils.stringForQuery(db, ARCHIVE, null);
        db.close();

        DataManager manager = new DataManager(activity, DB, null, root, false);
        manager.backup(backup, restore, delete);
        File file = new File(activity.getExternalFilesDir(null), "user_archive_backup.csv");
        assertTrue(file.isFile() && backup.isEnabled() && delete.isEnabled());

        ArrayList<DrawEntry> navItems = new ArrayList<>();
        ListView drawer = new ListView(activity);
        DataManager.deleteUserArchive(activity, null, DB, root, false, navItems, drawer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(activity));
        assertFalse(backup.isEnabled() || delete.isEnabled());
        assertTrue(restore.isEnabled());

        Intent picked = new Intent().setData(Uri.fromFile(file));
        DataManager.restoreFromFile(activity, null, DB, root, false, navItems, drawer, picked);
        DataManager.restoreFromFile(activity, null, DB, root, false, navItems, drawer, picked);
        db = AppUtils.openDatabase(activity, null, DB);
        assertEquals(stored, DatabaseUtils.stringForQuery(db, ARCHIVE, null));
        db.close();
        assertTrue(backup.isEnabled() && delete.isEnabled());
    }

    private static Button button(LinearLayout root, int id) {
        Button button = new Button(root.getContext());
        button.setId(id);
        root.addView(button);
        return button;
    }

    private static void store(SQLiteDatabase db, int drawId, String numbers, String jokers) {
        ContentValues values = new ContentValues();
        values.put("drawId", drawId);
        values.put("numbers", numbers);
        values.put("jokers", jokers);
        values.put("created", "2026-10-01 10:00:00");
        db.insert("user_archive", null, values);
    }

    private static long count(Activity activity) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, null, DB);
        long n = DatabaseUtils.queryNumEntries(db, "user_archive");
        db.close();
        return n;
    }
}
