package com.zalnera.android.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.data.way.ClientConfig;

/**
 * How long each video and live channel was watched, and the client configuration of the way
 * server, which this app does not fetch: getClientConfig gives null and callers send without it.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE watch_time (vid TEXT, live INTEGER, seconds INTEGER, duration INTEGER,"
                + " PRIMARY KEY (vid, live))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ClientConfig getClientConfig() {
        return null;
    }

    public void saveWatchTime(String videoId, int seconds, int duration) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO watch_time VALUES (?, 0, ?, ?)",
                new Object[] {videoId, seconds, duration});
    }

    public void saveLiveWatchTime(String vid, int seconds) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO watch_time VALUES (?, 1, ?, 0)",
                new Object[] {vid, seconds});
    }
}
