package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The data screen's work on the user archive: backing it up to a file, restoring it from a
 * picked file and deleting it, with the state of the screen's buttons; and the last stored draw,
 * which the draw update starts from. A backup holds one line a stored column:
 * "drawId;numbers;jokers;created", e.g. "40;3,12,22,38,50;6,7;2026-10-02 20:15:00".
 */
public class DataManager {

    /** The database the update button reads, the one every caller of the data screen names. */
    private static final String DATABASE = "jallevo.eujackpot.db";
    private static final String ARCHIVE = "user_archive";
    private static final String BACKUP_FILE = "user_archive_backup.csv";

    private final Activity activity;
    private final String dbName;
    private final AppSettings settings;
    /** The data screen, whose update button setupButtons labels. */
    private final View rootView;
    /** While a draw update runs, none of the three buttons can be used. */
    private final boolean isUpdating;

    /** The rootView is the data screen; each call gets its buttons. */
    public DataManager(Activity activity, String dbName, AppSettings settings, View rootView, boolean isUpdating) {
        this.activity = activity;
        this.dbName = dbName;
        this.settings = settings;
        this.rootView = rootView;
        this.isUpdating = isUpdating;
    }

    /**
     * The last stored draw: its number and date, 0 and "" when no draw is stored.
     */
    public static class FilterQuery {
        public int drawNumber;
        public String drawDate = "";
    }

    /** Reads the last stored draw from the draws table. */
    public static FilterQuery fromDatabase(SQLiteDatabase db, AppSettings settings) {
        FilterQuery query = new FilterQuery();
        try (Cursor cursor = db.rawQuery("SELECT drawId, drawDate FROM draws ORDER BY drawId DESC LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                query.drawNumber = cursor.getInt(0);
                query.drawDate = cursor.getString(1);
            }
        }
        return query;
    }

    /**
     * Backup and delete can be used only when the user archive has columns, restore always; none
     * while an update runs. The update button, when the screen has one, shows the last stored draw.
     */
    public void setupButtons(Button backup, Button restore, Button delete) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        boolean hasColumns = DatabaseUtils.queryNumEntries(db, ARCHIVE) > 0;
        db.close();
        backup.setEnabled(hasColumns && !isUpdating);
        delete.setEnabled(hasColumns && !isUpdating);
        restore.setEnabled(!isUpdating);
        Button update = (Button) rootView.findViewById(R.id.doInternetUpdate);
        if (update != null) {
            setupUpdateButton(activity, update, rootView);
        }
    }

    /**
     * Writes the user archive to a file in the app's external files folder (its files folder
     * when there is no external one), tells where, and sets the buttons again.
     */
    public void backup(Button backup, Button restore, Button delete) {
        File folder = activity.getExternalFilesDir(null);
        File file = new File(folder != null ? folder : activity.getFilesDir(), BACKUP_FILE);
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        int count = 0;
        try (PrintWriter writer = new PrintWriter(file, "UTF-8");
             Cursor cursor = db.rawQuery("SELECT drawId, numbers, jokers, created FROM user_archive ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                writer.println(cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3));
                count++;
            }
            Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.dataBackupDone), String.valueOf(count), file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            AppUtils.logError("DataManager backup", e.toString());
            Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.dataBackupFailed), e.getMessage()), Toast.LENGTH_LONG).show();
        } finally {
            db.close();
        }
        setupButtons(backup, restore, delete);
    }

    /**
     * Adds the columns of a backup file that the user picked to the user archive, leaving out
     * those it holds already, then refreshes the drawer and the buttons.
     */
    public static void restoreFromFile(Activity activity, AppSettings settings, String dbName, View rootView, boolean isUpdating,
                                       ArrayList<DrawEntry> navItems, ListView drawerList, Intent data) {
        ArrayList<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getContentResolver().openInputStream(data.getData()), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(";");
                if (parts.length == 4) {
                    rows.add(parts);
                }
            }
        } catch (IOException e) {
            AppUtils.logError("DataManager restore", e.toString());
            Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.dataRestoreFailed), e.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }

        int restored = 0;
        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
        db.beginTransaction();
        try {
            for (String[] row : rows) {
                if (DatabaseUtils.queryNumEntries(db, ARCHIVE, "drawId = ? AND numbers = ? AND jokers = ?",
                        new String[]{row[0], row[1], row[2]}) == 0) {
                    ContentValues values = new ContentValues();
                    values.put("drawId", row[0]);
                    values.put("numbers", row[1]);
                    values.put("jokers", row[2]);
                    values.put("created", row[3]);
                    db.insertOrThrow(ARCHIVE, null, values);
                    restored++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.dataRestoreDone), String.valueOf(restored)), Toast.LENGTH_LONG).show();
        refresh(activity, settings, dbName, rootView, isUpdating, navItems, drawerList);
    }

    /**
     * Asks the user to confirm, then deletes every column of the user archive and refreshes the
     * drawer and the buttons.
     */
    public static void deleteUserArchive(final Activity activity, final AppSettings settings, final String dbName, final View rootView,
                                         final boolean isUpdating, final ArrayList<DrawEntry> navItems, final ListView drawerList) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dataDeleteArchiveTitle)
                .setMessage(R.string.dataDeleteArchiveMsg)
                .setIcon(R.drawable.warning)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.dataDeleteArchiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = AppUtils.openDatabase(activity, settings, dbName);
                        db.delete(ARCHIVE, null, null);
                        db.close();
                        Toast.makeText(activity, R.string.dataDeleteArchiveDone, Toast.LENGTH_LONG).show();
                        refresh(activity, settings, dbName, rootView, isUpdating, navItems, drawerList);
                    }
                })
                .show();
    }

    /** Shows the last stored draw on the update button. */
    public static void setupUpdateButton(Activity activity, Button update, View rootView) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, null, DATABASE);
        FilterQuery last = fromDatabase(db, null);
        db.close();
        update.setText(last.drawNumber == 0 ? activity.getString(R.string.dataUpdateButtonEmpty)
                : MessageFormat.format(activity.getString(R.string.dataUpdateButton), String.valueOf(last.drawNumber), DateFormatter.formatDate(last.drawDate)));
    }

    /** Refreshes the drawer's entries and the data screen's buttons after the archive changed. */
    private static void refresh(Activity activity, AppSettings settings, String dbName, View rootView, boolean isUpdating,
                                ArrayList<DrawEntry> navItems, ListView drawerList) {
        ColumnUtils.refreshNavItems(activity, settings, dbName, navItems, drawerList, "", "");
        new DataManager(activity, dbName, settings, rootView, isUpdating).setupButtons(
                (Button) rootView.findViewById(R.id.btnBackup),
                (Button) rootView.findViewById(R.id.btnRestore),
                (Button) rootView.findViewById(R.id.btnDeleteUserArchive));
    }
}
