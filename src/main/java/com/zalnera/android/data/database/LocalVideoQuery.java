/*
 * Queries the device's local videos through the content resolver, leaving out every file listed by
 * MediaQueryHelper's query. A single instance is built from the application context, and at that
 * time it reads once whether the full player is enabled, which picks the content URI. queryVideos
 * calls getExcludedPaths to build a quoted SQL list of those paths and adds a NOT IN clause to the
 * selection.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.ppmedia.provider.MediaMetadata;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The central point of access to the local video on the phone
 *
 */
public class LocalVideoQuery {

    private static LocalVideoQuery instance = null;
	private Context context = null;
    /**
     * Captured only in the constructor, so a later change to the config setting has no effect
     * until the process restarts.
     */
    private boolean fullPlayer = true;

    private LocalVideoQuery(Context context) {
        this.context = context;
        fullPlayer = ConfigUtil.getLocalFullPlayer(context) == 1;
    }

	/**
	 * Lazily created under the class lock, and a null context is rejected even when an instance
	 * already exists.
	 */
	public static synchronized LocalVideoQuery getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be Null.");
        }
        if (instance == null) {
			instance = new LocalVideoQuery(context.getApplicationContext());
        }
		return instance;
	}

    private boolean isFullPlayer() {
        return fullPlayer;
    }

    /**
     * Returns a comma-separated list of single-quoted paths, an empty string when no paths are
     * found, or null when the query fails or returns no cursor.
     */
    private String getExcludedPaths() {
        List<String> paths = null;
        Cursor cursor = null;

        try {
            cursor = MediaQueryHelper.getInstance(context).query(null, null, null, null);
            if (cursor != null) {
                paths = new ArrayList<String>(cursor.getCount());
                int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String path = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Both the absolute and canonical forms are listed, so a media row stored
                        // under either spelling of the path is excluded.
                        paths.add(file.getAbsolutePath());
                        try {
                            paths.add(file.getCanonicalPath());
                        } catch (IOException e) {
                            LogUtils.warn(e.toString());
                        } catch (SecurityException e2) {
                            LogUtils.warn(e2.toString());
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            LogUtils.warn(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (paths != null) {
            StringBuilder builder = new StringBuilder();
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    // Doubling quotes keeps the value inside the SQL literal. Example:
                    // /sdcard/it's.mp4 becomes '/sdcard/it''s.mp4'.
                    path = path.replaceAll("'", "''"); // escape ' (one single quote) with ''
                    builder.append(String.format(builder.length() > 0 ? ", '%s'" : "'%s'", path));
                }
            }
            return builder.toString();
        }
        return null;
    }

    public Cursor queryVideos() {

        Uri videoUri;
        String sortOrder;
        String selection;

        // The full-player setting selects the player's own metadata provider, and otherwise the
        // standard external video store is used.
        videoUri = isFullPlayer() ? MediaMetadata.Video.CONTENT_URI :
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // order by
        String orderBy = MediaStore.Video.Media._ID;
        sortOrder = orderBy + " desc";

        // MediaStore durations are in milliseconds, so clips shorter than one second are dropped.
        String clause = MediaStore.Video.Media.DURATION + " >= 1000 ";

        String excludedPaths = getExcludedPaths();

        // The NOT IN clause is added only when at least one path was found.
        selection = clause + (TextUtils.isEmpty(excludedPaths) ? "" : " AND " +
                MediaStore.Video.Media.DATA + " NOT IN (" + excludedPaths +")");

        return context.getContentResolver().query(videoUri, null, selection, null, sortOrder);
    }
}
