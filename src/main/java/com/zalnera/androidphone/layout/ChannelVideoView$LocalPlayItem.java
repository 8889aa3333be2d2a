/*
 * Finds the local video row that comes after the current id in a cursor, returns its play path as
 * a Uri, and moves the stored id forward to that row. idColumn and urlColumn are column positions
 * read directly with getLong, getInt and getString. isNotLastItem and isLastItem both compare the
 * stored id with the id in the cursor's last row.
 */
package com.zalnera.androidphone.layout;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Play local video
 */
public class ChannelVideoView$LocalPlayItem {

    private Cursor cursor;

    private long playlinkId;

    /**
     * Column position of the row id, used for matching and for the new stored id.
     */
    private int idColumn;

    /**
     * Column position of the play path string.
     */
    private int urlColumn;

    private void setPlaylinkId(long playlinkId) {
        this.playlinkId = playlinkId;
    }

    private Cursor getCursor() {
        return this.cursor;
    }

    private long getPlaylinkId() {
        return playlinkId;
    }

    public Uri findLocalUri() {

        Uri uri = null;
        Cursor cursor = getCursor();
        // An empty or null cursor returns null and leaves the id unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            int _id = idColumn;
            int playpath = urlColumn;
            final long playlinkId = getPlaylinkId();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final long temp = cursor.getLong(_id);
                if (playlinkId == temp) {
                    // The loop stops at the first match either way. A match in the last row gives
                    // null with the id unchanged. A following row with an empty path still moves
                    // the id forward but returns null.
                    if (cursor.moveToNext()) {
                        int db_id = cursor.getInt(_id);
                        String uriStr = cursor.getString(playpath);
                        if (!TextUtils.isEmpty(uriStr)) {
                            uri = Uri.parse(uriStr);
                        }
                        setPlaylinkId(db_id);
                    }
                    break;
                }
                cursor.moveToNext();
            }
        }
        return uri;
    }

    public boolean isNotLastItem() {
        boolean next = false;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToLast()) {
            int _id = idColumn;
            final long playlinkId = getPlaylinkId();
            final long temp = cursor.getLong(_id);
            next = (playlinkId != temp);
        }
        return next;
    }

    /**
     * This is the opposite of isNotLastItem only for a non-empty cursor; both return false when
     * the cursor is null or empty.
     */
    public boolean isLastItem() {
        boolean next = false;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToLast()) {
            int _id = idColumn;
            final long playlinkId = getPlaylinkId();
            final long temp = cursor.getLong(_id);
            next = (playlinkId == temp);
        }
        return next;
    }
}
