package com.jallevo.eujackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DataManager;
import com.jallevo.educatednumbers.DrawDataWriter;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawDataWriterTest {

    /** The bundled draws go in once each, read back as given; the last one is where updates start. */
    @Test
    public void bundledDrawsAreStoredOnceAndReadBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = AppUtils.openDatabase(ctx, null, "test.db");
        DataManager.FilterQuery empty = DataManager.fromDatabase(db, null);
        assertEquals(0, empty.drawNumber);
        assertEquals("", empty.drawDate);

        JSONArray draws;
        try (InputStream in = ctx.getAssets().open("draws.json")) {
            draws = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("JsonRespDrawData");
        }
        DrawDataWriter writer = new DrawDataWriter(db);
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < draws.length(); i++) {
                DrawDataWriter.DrawResult result = writer.insertDraw(draws.getJSONObject(i));
                assertEquals(String.valueOf(i + 1), result.drawId);
                assertTrue(isDraw(result.mainNumbers, 50) && isDraw(result.bonusNumbers, 12));
                assertEquals(5, result.mainNumbers.length);
                assertEquals(2, result.bonusNumbers.length);
            }
        }
        assertEquals(40, DatabaseUtils.queryNumEntries(db, "draws"));
        assertEquals(40, DatabaseUtils.queryNumEntries(db, "jokers"));

        JSONObject last = draws.getJSONObject(39);
        DataManager.FilterQuery query = DataManager.fromDatabase(db, null);
        assertEquals(40, query.drawNumber);
        assertEquals(last.getString("drawDate"), query.drawDate);
        assertEquals(last.getJSONArray("numbers").join(","), DatabaseUtils.stringForQuery(db,
                "SELECT n1||','||n2||','||n3||','||n4||','||n5 FROM draws WHERE drawId = 40", null));
        assertEquals(last.getJSONArray("jokers").join(","), DatabaseUtils.stringForQuery(db,
                "SELECT j1||','||j2 FROM jokers WHERE drawId = 40", null));
        db.close();
    }

    /** Ascending, distinct and within 1..max. */
    private static boolean isDraw(int[] values, int max) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] < 1 || values[i] > max || (i > 0 && values[i] <= values[i - 1])) {
                return false;
            }
        }
        return true;
    }
}
