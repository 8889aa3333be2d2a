package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The release channel of the first start, kept for good, so that later versions report the
 * channel the app was installed from.
 */
public class ChannelDatabase extends SQLiteOpenHelper {

    private static ChannelDatabase instance;

    private ChannelDatabase(Context context) {
        super(context, "channel.db", null, 1);
    }

    public static synchronized ChannelDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channel (value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored channel; the first call stores the given one and returns it. */
    public synchronized String queryChannel(String channel) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("channel", new String[] {"value"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("value", channel);
        db.insert("channel", null, values);
        return channel;
    }
}
