/*
 * Builds the schema of the sport_live_reserve table and leaves the row reads and writes to other
 * code. Besides the columns shared with live_reserve, it has purchase-window times, a section id,
 * normal and VIP prices, and an is_bought flag that defaults to '2'. onUpgrade creates the table
 * for versions before 620 and adds icon_url for 620 and 621.
 */
package com.zalnera.android.data.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

public class SportLiveReserveTable {
    private static String vidColumn            = "vid";
    private static String titleColumn          = "title";
    private static String startTimeColumn      = "start_time";
    private static String endTimeColumn        = "end_time";
    private static String isReadColumn         = "is_read";
    private static String updateTimeColumn     = "update_time";

    private static String iconUrlColumn        = "icon_url";

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 620) {
            // the fresh table already has icon_url
            createTable(db);
            // A fresh table already has icon_url, so moving to 622 skips the ALTER, which would
            // fail on a duplicate column.
            oldVersion = 622;
        }
        // Unlike createTable, this ALTER is not wrapped, so its failure propagates to the caller.
        if (oldVersion < 622) {
            String alterSql = "ALTER TABLE sport_live_reserve ADD COLUMN " + iconUrlColumn + " TEXT";
            DatabaseHelper.execSql(db, alterSql);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS sport_live_reserve");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    private static void createTable(SQLiteDatabase db) {
        // The purchase and price columns are named inline rather than through fields, and this
        // table has no cid column.
        String sqlString = "CREATE TABLE IF NOT EXISTS sport_live_reserve(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + vidColumn + " TEXT, "
                + titleColumn + " TEXT, "
                + updateTimeColumn + " INTEGER, "
                + isReadColumn + " INTEGER, "
                + startTimeColumn + " TEXT, "
                + endTimeColumn + " TEXT, "
                + iconUrlColumn + " TEXT,"
                + "buy_start_time TEXT,"
                + "buy_end_time TEXT,"
                + "section_id TEXT,"
                + "price FLOAT,"
                + "price_vip FLOAT,"
                + "is_bought TEXT DEFAULT '2');";
        // Create errors are logged and swallowed.
        try {
            DatabaseHelper.execSql(db, sqlString);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }
}
