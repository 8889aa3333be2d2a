package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The download table ("downloads", one row per task, in the app database) and the queries the
 * download screens and notifications make over it. DownloadHelper writes it.
 */
public class MediaQueryHelper {

    public static final String TABLE = "downloads";

    private static final String[] DOWNLOADED_TYPES = {"video/mp4", "video/virtual", "video/mp4-local",
            "application/vnd.android.package-archive"};

    private static MediaQueryHelper instance;

    private final DatabaseHelper dbHelper;

    private MediaQueryHelper(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized MediaQueryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaQueryHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSql(db, "CREATE TABLE IF NOT EXISTS " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT, hint TEXT, _data TEXT, mimetype TEXT, control INTEGER, status INTEGER, total_bytes INTEGER,"
                + "current_bytes INTEGER, title TEXT, channel_vid INTEGER, channel_playcode TEXT, channel_imgurl TEXT,"
                + "channel_act TEXT, channel_mark REAL, channel_duration INTEGER, channel_vt TEXT, total_time INTEGER,"
                + "channel_type TEXT, channel_name TEXT, playlink_id INTEGER, ft INTEGER, video_bitrate TEXT,"
                + "video_title TEXT, video_sloturl TEXT, cookiedata TEXT, useragent TEXT, referer TEXT, etag TEXT,"
                + "app_sid TEXT, app_icon TEXT, app_link TEXT, app_finish_report TEXT, notificationpackage TEXT,"
                + "app_package TEXT, app_install TEXT, app_installsuc TEXT, last_control INTEGER, virtual_weburl TEXT,"
                + "virtual_siteid TEXT, virtual_extid TEXT, virtual_contenttype TEXT, uuid TEXT, location_code TEXT,"
                + "download_speed INTEGER, lastmod INTEGER)");
    }

    /**
     * The table has had one form since it came in; older databases only lack it.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(ContentValues values) {
        return dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.update(TABLE, values, selection, selectionArgs);
    }

    public int delete(String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    /**
     * Finished videos and apps, newest first. The videos of one channel share a row (its latest
     * one) that counts them in video_count; local files and apps have a row each.
     */
    public static Cursor getDownloadedCursor(Context context) {
        return getInstance(context).dbHelper.getReadableDatabase().rawQuery("SELECT *, MAX(_id), COUNT(*) AS video_count FROM "
                + TABLE + " WHERE control = 3 AND mimetype IN (?,?,?,?) GROUP BY CASE WHEN mimetype IN (?,?) AND channel_vid > 0"
                + " THEN channel_vid ELSE -_id END ORDER BY lastmod DESC", new String[] {DOWNLOADED_TYPES[0],
                DOWNLOADED_TYPES[1], DOWNLOADED_TYPES[2], DOWNLOADED_TYPES[3], DOWNLOADED_TYPES[0], DOWNLOADED_TYPES[1]});
    }

    /**
     * The bytes of the finished downloads of one channel.
     */
    public static long getCountByVid(Context context, String channelVid) {
        Cursor c = getInstance(context).dbHelper.getReadableDatabase().rawQuery("SELECT SUM(total_bytes) FROM " + TABLE
                + " WHERE channel_vid = ? AND control = 3", new String[] {channelVid});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }
}
