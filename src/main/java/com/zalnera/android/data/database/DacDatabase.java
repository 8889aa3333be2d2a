/*
 * Keeps the URLs of DAC requests in a single table of dac.db, each row with its own id. insert
 * appends a URL, queryAll reads every stored row in the order it was added, and delete removes one
 * row by the id queryAll returned.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The DAC requests waiting to be sent again.
 */
public class DacDatabase extends SQLiteOpenHelper {

    private static DacDatabase instance;

    private DacDatabase(Context context) {
        super(context, "dac.db", null, 1);
    }

    public static synchronized DacDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DacDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing an id, so an id taken from queryAll names that
        // same row until it is deleted, even after newer rows come and go.
        db.execSQL("CREATE TABLE dac (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        getWritableDatabase().insert("dac", null, values);
    }

    public void delete(long id) {
        // The id is bound as a string argument; an id that is no longer stored matches no row and
        // changes nothing.
        getWritableDatabase().delete("dac", "_id = ?", new String[] {String.valueOf(id)});
    }

    public ArrayList<DacRecord> queryAll() {
        ArrayList<DacRecord> records = new ArrayList<DacRecord>();
        // Sorting by _id returns the rows oldest first, for example ids 3, 7, 9 in that order.
        Cursor cursor = getReadableDatabase().query("dac", new String[] {"_id", "url"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                DacRecord record = new DacRecord();
                record.id = cursor.getLong(0);
                record.url = cursor.getString(1);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
