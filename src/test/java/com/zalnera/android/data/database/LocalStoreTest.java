/*
 * Tests the local SQLite stores: the search history, the schema upgrade from version 618 to 635,
 * and live-show reservations. The history and reservation tests work on the application's database
 * through its DAOs. The upgrade test builds an in-memory database with the old tables by hand and
 * passes it straight to the helper's onUpgrade.
 */
package com.zalnera.android.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchRecordsKeepTheNewestEightAndClear() throws Exception {
        SearchRecordDao records = SearchRecordDao.getInstance(context);
        // Ten keywords, k1 to k10, with times 1001 to 1010.
        for (int i = 1; i <= 10; i++) {
            records.insertRecord("k" + i, 1000 + i);
        }
        // Inserting k5 again with a later time moves it to the front instead of adding a second
        // row. Only the eight newest are kept, so k2 and k1 drop out.
        records.insertRecord("k5", 2000);
        assertEquals(Arrays.asList("k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3"), records.getRecentKeywords());
        assertEquals(8, records.getCount());
        records.deleteAll();
        assertTrue(records.getRecentKeywords().isEmpty());
    }

    @Test
    public void aDatabaseFromBeforeTheReserveAndSyncTablesUpgrades() {
        // version 618: history without videotype, push, and the old sync table; no reserve tables
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE HistoryRecord_Played (vid intger, imgurl varchar, videoid long)");
        db.execSQL("CREATE TABLE push (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id TEXT)");
        db.execSQL("CREATE TABLE sync (_id integer primary key autoincrement, uuid TEXT)");
        db.execSQL("INSERT INTO HistoryRecord_Played (vid, imgurl, videoid) VALUES (7, 'cover.jpg', 70)");
        db.execSQL("INSERT INTO push (item_id) VALUES ('p1')");
        // After the upgrade, each reserve table must have icon_url and sync must have sync_status.
        // Querying that column throws if the table or column is missing, and each cursor is closed
        // straight away.
        DatabaseHelper.getInstance(context).onUpgrade(db, 618, 635);
        for (String table : new String[] {"live_reserve", "sport_live_reserve", "sync"}) {
            db.query(table, new String[] {table.equals("sync") ? "sync_status" : "icon_url"}, null, null, null, null, null).close();
        }
        // the history and the pushes stay; history covers are blanked to be fetched again
        try (Cursor history = db.query("HistoryRecord_Played", new String[] {"vid", "videoid", "imgurl", "videotype"}, null, null, null, null, null);
                Cursor push = db.query("push", new String[] {"item_id"}, null, null, null, null, null)) {
            // Both old tables must still hold their row.
            assertTrue(history.moveToFirst() && push.moveToFirst());
            // vid and videoid keep 7 and 70, while imgurl reads back as an empty string.
            assertEquals(Arrays.asList(7L, 70L, ""), Arrays.asList(history.getLong(0), history.getLong(1), history.getString(2)));
            assertEquals("p1", push.getString(0));
        }
    }

    @Test
    public void liveReservationIsSavedFoundAndRemoved() {
        LiveReserveDao reserves = new LiveReserveDao(context);
        // saveReserve returns the new row id. Lookups use the pair of channel id "300" and start
        // time.
        long id = reserves.saveReserve("300", "Evening News", "2024-05-01 20:00:00", "2024-05-01 21:00:00",
                System.currentTimeMillis(), 1, "", "News");
        assertTrue(id > 0);
        assertTrue(reserves.hasReserve("300", "2024-05-01 20:00:00"));
        assertEquals(id, reserves.findReserveId("300", "2024-05-01 20:00:00"));
        // The status read back is the 1 passed to saveReserve.
        assertEquals(1, reserves.getReserveStatus("300", "2024-05-01 20:00:00"));
        assertEquals("Evening News", reserves.getAllReserves().get(0).getName());

        // Deleting reports one removed row. Afterwards findReserveId gives -1 for that pair.
        assertEquals(1, reserves.deleteReserve("300", "2024-05-01 20:00:00"));
        assertFalse(reserves.hasReserve("300", "2024-05-01 20:00:00"));
        assertEquals(-1, reserves.findReserveId("300", "2024-05-01 20:00:00"));
    }
}
