/*
 * Creates and upgrades the played-history SQLite table, and hands out a HistoryTable wired to the
 * shared DatabaseHelper with a 500-row cap. The static onCreate, onUpgrade and dropTable methods
 * work on the database the caller passes in. Instances exist only to configure the table object
 * that getTable returns.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

/**
 * 播放历史的数据存取
 */
public class HistoryRecordManager {

    /**
     * Column names that HistoryTable also uses to build its SQL, so renaming one here changes
     * every query built on it.
     */
    static String vidColumn = "vid";
    static String videoIdColumn = "videoid";
    static String videoUrlColumn = "videourl";
    private static String videoTypeColumn = "videotype";

    private HistoryTable table;

    private HistoryRecordManager(Context context) {
        table = new HistoryTable("HistoryRecord_Played");
        table.dbHelper = DatabaseHelper.getInstance(context);
        table.maxRecords = 500;
    }

    /**
     * Each call builds a new manager, and with it a new HistoryTable, bound to the application
     * context.
     */
    public static synchronized HistoryRecordManager getInstance(Context context) {
        return new HistoryRecordManager(context.getApplicationContext());
    }

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Each step runs when the old version is below its threshold, so an upgrade from below 605
     * runs all three in order. Only the first step catches and logs its own failure.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 605) {
            try {
                String sql = "ALTER TABLE HistoryRecord_Played ADD COLUMN " + videoIdColumn + " LONG";
                DatabaseHelper.execSql(db, sql);
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }

        if (oldVersion < 632) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("imgurl", "");
            // With no where clause, this blanks imgurl in every stored row.
            db.update("HistoryRecord_Played",contentValues,null, null);
        }

        if (oldVersion < 633) {
            String sql = "alter table HistoryRecord_Played  add  " + videoTypeColumn;
            DatabaseHelper.execSql(db, sql);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        HistoryTable table = new HistoryTable("HistoryRecord_Played");
        table.dropTable(db);
    }

    private static void createTable(SQLiteDatabase db) {
        HistoryTable table = new HistoryTable("HistoryRecord_Played");
        table.createTable(db);
    }

    public HistoryTable getTable() {
        return this.table;
    }

}
