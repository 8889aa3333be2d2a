/*
 * Finds the download row that comes after the current playlink id in a cursor and returns it
 * parsed as a DownloadInfo. It also moves the stored id forward to that row. The cursor and the id
 * are shared state: findDownloadInfo reads and advances them, and isNotLastItem compares the
 * stored id with the id in the cursor's last row.
 */
package com.zalnera.androidphone.layout;

import android.database.Cursor;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Finds the downloaded item that follows the current one in the cursor
 */
public class ChannelVideoView$DownloadPlayItem {

    private Cursor cursor;

    /**
     * Id of the item now playing. findDownloadInfo replaces it with the id of the row it returns.
     */
    private long playlinkId;

    final void setPlaylinkId(long playlinkId) {
        this.playlinkId = playlinkId;
    }

    private Cursor getCursor() {
        return this.cursor;
    }

    private long getPlaylinkId() {
        return playlinkId;
    }

    public DownloadInfo findDownloadInfo() {

        DownloadInfo info = null;
        Cursor cursor = getCursor();
        // moveToFirst is false on an empty cursor, so an empty or null cursor gives null.
        if (cursor != null && cursor.moveToFirst()) {
            final long playlinkId = getPlaylinkId();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final long temp = cursor.getLong(cursor
                        .getColumnIndexOrThrow("playlink_id"));
                // A playlink_id of 0 ends the scan, so rows after it are never searched.
                if (temp == 0L) {
                    break;
                }
                if (playlinkId == temp) {
                    // If the match is the last row, moveToNext fails. The move at the end of the
                    // loop then leaves the cursor past the end, and null is returned.
                    if (cursor.moveToNext()) {
                        int _id = cursor.getInt(cursor.getColumnIndexOrThrow("playlink_id"));
                        setPlaylinkId(_id);
                        info = DownloadHelper.parseCursorToDownloadInfo(cursor);
                        break;
                    }
                }
                cursor.moveToNext();
            }
        }
        return info;
    }

    public boolean isNotLastItem() {
        boolean next = false;
        Cursor cursor = getCursor();
        // A null or empty cursor gives false.
        if (cursor != null && cursor.moveToLast()) {
            final long playlinkId = getPlaylinkId();
            final long temp = cursor.getLong(cursor
                    .getColumnIndexOrThrow("playlink_id"));
            next = (playlinkId != temp);
        }
        return next;
    }

}
