package com.jallevo.educatednumbers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores draws, as the server, the bundled data and push messages give them, in the draws and
 * jokers tables.
 */
public class DrawDataWriter {

    /** The open database the draws go into. */
    private final SQLiteDatabase db;

    public DrawDataWriter(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * One stored draw: its id, its date ('yyyy-MM-dd'), main numbers and jokers.
     */
    public static class DrawResult {
        public String drawId;
        public String drawDate;
        public int[] mainNumbers;
        public int[] bonusNumbers;
    }

    /**
     * Stores a draw ({"drawID", "drawDate", "numbers": [5], "jokers": [2]}) in one transaction.
     * A draw whose id is stored already is left as it is.
     *
     * @return the draw that was given
     * @throws android.database.sqlite.SQLiteException when the database refuses the write
     */
    public DrawResult insertDraw(JSONObject draw) {
        DrawResult result = new DrawResult();
        result.drawId = draw.optString("drawID");
        result.drawDate = draw.optString("drawDate");
        result.mainNumbers = toInts(draw.optJSONArray("numbers"));
        result.bonusNumbers = toInts(draw.optJSONArray("jokers"));

        ContentValues numbers = new ContentValues();
        numbers.put("drawId", draw.optInt("drawID"));
        numbers.put("drawDate", result.drawDate);
        for (int i = 0; i < result.mainNumbers.length; i++) {
            numbers.put("n" + (i + 1), result.mainNumbers[i]);
        }
        ContentValues jokers = new ContentValues();
        jokers.put("drawId", draw.optInt("drawID"));
        jokers.put("drawDate", result.drawDate);
        for (int i = 0; i < result.bonusNumbers.length; i++) {
            jokers.put("j" + (i + 1), result.bonusNumbers[i]);
        }

        db.beginTransaction();
        try {
            db.insertWithOnConflict("draws", null, numbers, SQLiteDatabase.CONFLICT_IGNORE);
            db.insertWithOnConflict("jokers", null, jokers, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    private static int[] toInts(JSONArray array) {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }
}
