/*
 * Creates, migrates and drops the subscribe table, which holds cid, read, msg, is_del, is_subcribe
 * and time columns. Versions up to 619 get the full table. Version 620 gets the two flag columns
 * added, with existing rows set as subscribed and not deleted. Any other version is left
 * untouched.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

public class SubscribeTable {
    private static String readColumn = "read";
    private static String tableName = "subscribe";
    private static String isDelColumn = "is_del";
    private static String isSubscribeColumn = "is_subcribe";

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        if (oldV <= 619) {
            createTable(db);
        } else if (oldV == 620) {
            try {
                DatabaseHelper.execSql(db, "ALTER TABLE " + tableName + " ADD COLUMN " + isDelColumn + " INTEGER;");
                DatabaseHelper.execSql(db, "ALTER TABLE " + tableName + " ADD COLUMN " + isSubscribeColumn + " INTEGER;");

                // Rows that existed before these columns were added are marked as subscribed and
                // not deleted, with null where and args so that every row is updated.
                ContentValues values = new ContentValues();
                values.put(isSubscribeColumn, 1);
                values.put(isDelColumn, 0);

                db.update(tableName, values, null, null);
            } catch (Exception e) {
                // When any step fails, the table is dropped and recreated empty, so existing
                // subscriptions are lost rather than left half migrated.
                dropTable(db);
                createTable(db);
                LogUtils.error("" + e);
            }
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS " + tableName);
        } catch (SQLException ex) {
            LogUtils.error("couldn't drop table in downloads database");
        }
    }

    private static void createTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "cid INTEGER, " + readColumn + " INTEGER, msg TEXT, " + isDelColumn + " INTEGER, "
                    + isSubscribeColumn + " INTEGER, time INTEGER);");
        } catch (SQLException ex) {
            LogUtils.error("couldn't create table in downloads database", ex);
        }
    }
}
