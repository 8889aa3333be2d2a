/*
 * Stores the user's live-program reservations ("我的预约") in the live_reserve table, keyed in
 * practice by the pair of vid and start_time. Static onCreate, onUpgrade and dropTable build or
 * migrate the schema when the database helper calls them, while instance methods run the queries.
 * Every write that changes reservations (save, delete by key, update) then calls
 * ReserveSyncHelper.sync with the stored context. saveReserve relies on getCount, deleteOldest and
 * getAllReserves to cap the table at 30 rows, dropping the row with the smallest update_time.
 * Failures are logged and turned into -1, 0, false or an empty list rather than thrown.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * 用来保存直播节目在"我的预约"相关数据.
 */
public class LiveReserveDao {
    private final Context context;
    private final DatabaseHelper dbHelper;

    /**
     * Column names shared by the CREATE statement, the upgrade ALTERs and every query, so a rename
     * here changes both the schema and the lookups.
     */
    private static String vidColumn            = "vid";
    private static String titleColumn          = "title";
    private static String startTimeColumn      = "start_time";
    private static String endTimeColumn        = "end_time";
    private static String isReadColumn         = "is_read";
    private static String updateTimeColumn     = "update_time";

    /**
     * Columns that later schema versions added; onUpgrade adds them to tables created before those
     * versions.
     */
    private static String iconUrlColumn        = "icon_url";
    private static String cidColumn            = "cid";

    /**
     * The context is kept for ReserveSyncHelper.sync and updateReserve, while the shared helper is
     * fetched with the application context.
     */
    public LiveReserveDao(Context context) {
        this.context = context;
        this.dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Upgrade steps run in order, each raising oldVersion so that later steps see the version
     * already reached.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 620) {
            // the fresh table already has icon_url and cid
            createTable(db);
            // The fresh table already has both newer columns, so jumping to 623 skips the two
            // ALTERs, which would otherwise fail on duplicate columns. Example: from 610, only
            // createTable runs.
            oldVersion = 623;
        }
        if (oldVersion < 622) {
            String alterSql = "ALTER TABLE live_reserve ADD COLUMN " + iconUrlColumn + " TEXT";
            DatabaseHelper.execSql(db, alterSql);
            oldVersion = 622;
        }
        // Reached for 620 or 621 after the icon_url step, and directly for 622, adding only cid.
        if (oldVersion < 623) {
            String alterSql = "ALTER TABLE live_reserve ADD COLUMN " + cidColumn + " TEXT";
            DatabaseHelper.execSql(db, alterSql);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS live_reserve");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Errors are logged and not rethrown, so a failed CREATE leaves the upgrade or creation going
     * on without the table.
     */
    private static void createTable(SQLiteDatabase db) {
        String sqlString = "CREATE TABLE IF NOT EXISTS live_reserve(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + vidColumn + " TEXT, "
                + titleColumn + " TEXT, "
                + updateTimeColumn + " INTEGER, "
                + isReadColumn + " INTEGER, "
                + startTimeColumn + " TEXT, "
                + endTimeColumn + " TEXT, "
                + iconUrlColumn + " TEXT, "
                + cidColumn + " TEXT);";
        try {
            DatabaseHelper.execSql(db, sqlString);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Counts by running an unfiltered query and reading the cursor's row count, returning 0 when
     * the query fails.
     */
    public int getCount() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query("live_reserve", null,
                        null, null, null, null, null);
                return cursor.getCount();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return 0;
    }

    /**
     * Removes the reservation matching both vid and start time and returns the number of rows
     * deleted, or 0 on error, in which case sync is not reached.
     */
    public int deleteReserve(String vid, String starttime) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            count = db.delete("live_reserve", vidColumn + "=? AND " + startTimeColumn + "=?",
                    new String[] { vid, starttime });
            ReserveSyncHelper.sync(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            count = 0;
        }
        return count;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or an exception is thrown.
     */
    public long saveReserve(String vid, String title, String startTime, String endTime,
                            long updateTime, int isRead, String iconUrl, String cid) {
        long id = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // delete if exist
            db.delete("live_reserve", vidColumn + "=? AND " + startTimeColumn + "=?",
                    new String[] { vid, startTime });
            // delete the oldest if count reaches 30
            if (getCount() >= 30) {
                // Deleting the same vid and start time first stops duplicates and keeps a re-save
                // from counting toward the cap. Example: 30 other rows, so the count is 30, one is
                // removed, leaving 29, and the insert brings it back to 30.
                deleteOldest();
            }
            ContentValues values = new ContentValues();
            values.put(vidColumn, vid);
            values.put(titleColumn, title);
            values.put(startTimeColumn, startTime);
            values.put(endTimeColumn, endTime);
            values.put(updateTimeColumn, updateTime);
            values.put(isReadColumn, isRead);
            values.put(iconUrlColumn, iconUrl);
            values.put(cidColumn, cid);
            // SQLiteDatabase.insert returns -1 itself on failure without throwing, and sync still
            // runs in that case.
            id = db.insert("live_reserve", null, values);
            ReserveSyncHelper.sync(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            id = -1;
        }
        return id;
    }

    /**
     * Writes only update_time and is_read for the matching row, going through the helper
     * instance's own update method rather than the opened database.
     */
    public void updateReserve(String vid, String starttime, long updateTime, int isRead) {
        try {
            ContentValues values = new ContentValues();
            values.put(updateTimeColumn, updateTime);
            values.put(isReadColumn, isRead);

            String where = vidColumn + "=? AND " + startTimeColumn + "=?";
            String[] whereArgs = new String[] { vid, starttime };
            DatabaseHelper.getInstance(context).update("live_reserve", values, where, whereArgs);
            ReserveSyncHelper.sync(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Relies on getAllReserves ordering by update_time descending, so the last element is the
     * least recently updated reservation.
     */
    public boolean deleteOldest() {
        boolean flag = false;
        ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            list = getAllReserves();
            // With an empty table, list.get(-1) throws and the catch makes the method return
            // false.
            ScheduleItem reserve = list.get(list.size() - 1);
            db.delete("live_reserve", vidColumn + "=? AND " + startTimeColumn + "=?",
                    new String[] { reserve.getId(), reserve.getStartTime() });
            flag = true;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return flag;
    }

    /**
     * True when at least one row matches both vid and start time.
     */
    public boolean hasReserve(String vid, String starttime) {
        boolean flag = false;
        Cursor cursor = null;
        // An empty or null vid returns false without touching the database.
        if (TextUtils.isEmpty(vid))
            return flag;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("live_reserve", null, vidColumn + "=? AND " + startTimeColumn + "=?",
                    new String[] { vid, starttime }, null, null, null);
            int n = cursor.getCount();
            if (n > 0)
                flag = true;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
                // A failure while closing the cursor also forces false, even after a match.
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns the row's _id (the alarm's request code), or -1 when no row matches or the query
     * fails.
     */
    public int findReserveId(String vid, String starttime) {
        Cursor cursor = null;
        int isRead = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("live_reserve", null, vidColumn + "=? AND " + startTimeColumn + "=?",
                    new String[] { vid, starttime }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // With a null projection, columns come in table order, and _id is the first
                // column, so index 0 is the row id.
                isRead = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
                isRead = -1;
            }
        }
        return isRead;
    }

    /**
     * The is_read value of the reservation for vid and start time, or -1 when there is none.
     */
    public int getReserveStatus(String vid, String starttime) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getWritableDatabase().query("live_reserve", new String[] { isReadColumn },
                    vidColumn + "=? AND " + startTimeColumn + "=?", new String[] { vid, starttime }, null, null, null);
            // Only the first matching row is read, and no row gives -1.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds ScheduleItem objects for every reservation, most recently updated first, and returns
     * an empty or partly filled list on error.
     */
    public ArrayList<ScheduleItem> getAllReserves() {
        ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The DESC order is what deleteOldest depends on to find the oldest row at the end.
            cursor = db.query("live_reserve", null, null, null, null, null, updateTimeColumn
                    + " DESC");
            // getColumnIndexOrThrow throws for a missing column, such as cid on a table that was
            // never upgraded, sending control to the catch with an empty list.
            int vid_idx = cursor.getColumnIndexOrThrow(vidColumn);
            int title_idx = cursor.getColumnIndexOrThrow(titleColumn);
            int starttime_idx = cursor.getColumnIndexOrThrow(startTimeColumn);
            int endtime_idx = cursor.getColumnIndexOrThrow(endTimeColumn);
            int iconUrl_idx = cursor.getColumnIndexOrThrow(iconUrlColumn);
            int cid_idx = cursor.getColumnIndexOrThrow(cidColumn);

            while (cursor.moveToNext()) {
                ScheduleItem reserveData = new ScheduleItem();
                // vid becomes the item id, title its name and icon_url its image.
                reserveData.setId(cursor.getString(vid_idx));
                reserveData.setName(cursor.getString(title_idx));
                reserveData.setStartTime(cursor.getString(starttime_idx));
                reserveData.setEndTime(cursor.getString(endtime_idx));
                reserveData.setImage(cursor.getString(iconUrl_idx));
                reserveData.setCid(cursor.getString(cid_idx));
                list.add(reserveData);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        return list;
    }
}
