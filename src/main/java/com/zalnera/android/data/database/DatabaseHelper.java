/*
 * Opens pplauncher.db as one shared instance and leaves the table work to the table classes.
 * onCreate and onUpgrade hand the same SQLiteDatabase to each of them in a fixed order. The static
 * execSql helpers let those classes run statements on the database they are given.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's main database. Each table class creates and upgrades its own tables from here; the
 * version is the newest one their upgrade steps know.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "pplauncher.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, with the
     * stored and the new version passed on to every table class.
     */
    private static final int VERSION = 635;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Synchronized, so two threads cannot each build an instance; the application context keeps
     * the singleton from holding on to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static void execSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static void execSql(SQLiteDatabase db, String sql, String[] args) {
        db.execSQL(sql, args);
    }

    /**
     * Returns the number of rows changed; MediaQueryHelper.update goes through here.
     */
    public int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the file does not exist yet, inside one
        // transaction, so a failure in any table class rolls back every table.
        HistoryRecordManager.onCreate(db);
        PushTable.onCreate(db);
        SubscribeTable.onCreate(db);
        SportLiveReserveTable.onCreate(db);
        SearchRecordDao.onCreate(db);
        LiveReserveDao.onCreate(db);
        SyncManager.createTables(db);
        MediaQueryHelper.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        HistoryRecordManager.onUpgrade(db, oldVersion, newVersion);
        PushTable.onUpgrade(db, oldVersion, newVersion);
        SubscribeTable.onUpgrade(db, oldVersion, newVersion);
        SportLiveReserveTable.onUpgrade(db, oldVersion, newVersion);
        SearchRecordDao.onUpgrade(db, oldVersion, newVersion);
        LiveReserveDao.onUpgrade(db, oldVersion, newVersion);
        // SyncManager takes part through createTables and upgrade rather than onCreate and
        // onUpgrade.
        SyncManager.upgrade(db, oldVersion, newVersion);
        MediaQueryHelper.onUpgrade(db, oldVersion, newVersion);
    }
}
