/*
 * Gives the app a lasting id from a one-row table in uuid.db. getUUID returns the stored value, or
 * when the table is empty it makes a random UUID, stores it and returns it.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * The device id: a random UUID made on first use and kept for good.
 */
public class UUIDDatabaseHelper extends SQLiteOpenHelper {

    private static UUIDDatabaseHelper instance;

    private UUIDDatabaseHelper(Context context) {
        super(context, "uuid.db", null, 1);
    }

    public static synchronized UUIDDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UUIDDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE uuid (value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized, so two threads on the shared instance cannot both find the table empty and
     * store two different ids.
     */
    public synchronized String getUUID() {
        SQLiteDatabase db = getWritableDatabase();
        // No order is needed, because getUUID is the only code here that writes this table and it
        // inserts at most once.
        Cursor cursor = db.query("uuid", new String[] {"value"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        // A random version-4 UUID in its 36-character text form, for example 8-4-4-4-12 hex digits
        // joined by hyphens.
        String uuid = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("value", uuid);
        db.insert("uuid", null, values);
        return uuid;
    }
}
