package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Where each video's opening ends and its closing starts, in seconds, for playing a video without
 * the play server's answer (a downloaded one). Nothing in the app stores them yet, so a video
 * reads {0, 0}: no skip.
 */
public class VideoSkipDatabase extends SQLiteOpenHelper {

    private static VideoSkipDatabase instance;

    private VideoSkipDatabase(Context context) {
        super(context, "video_skip.db", null, 1);
    }

    public static synchronized VideoSkipDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VideoSkipDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video_skip (video_id INTEGER PRIMARY KEY, head_end INTEGER, tail_start INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** [0] the second the opening ends, [1] the second the closing starts. */
    public int[] getSkipTimes(long videoId) {
        int[] times = new int[2];
        Cursor cursor = getReadableDatabase().query("video_skip", new String[] {"head_end", "tail_start"},
                "video_id = ?", new String[] {String.valueOf(videoId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                times[0] = cursor.getInt(0);
                times[1] = cursor.getInt(1);
            }
        } finally {
            cursor.close();
        }
        return times;
    }
}
