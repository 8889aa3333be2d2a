/*
 * Keeps a process-wide map from path strings to MeetSDK media details. cacheMediaInfo fills it on
 * demand and getCachedMediaInfo reads it. Keys are the exact strings given, so a "file:" URI and a
 * plain path to the same file are separate entries.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;
import android.ppmedia.MediaInfo;
import android.ppmedia.MeetSDK;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaInfoCache {
    private static Map<String, MediaInfo> mediaInfoCache = new HashMap<String, MediaInfo>();

    public static void cacheMediaInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // An entry is never refreshed once stored.
        if (mediaInfoCache.containsKey(path)) {
            return;
        }
        try {
            File file;
            if (path.startsWith("file:")) {
                Uri uri = Uri.parse(path);
                file = new File(uri.getPath());
            } else {
                file = new File(path);
            }
            // A missing file or any exception stores nothing, so a later call tries again.
            if (file.exists()) {
                MediaInfo mediaInfo = MeetSDK.getMediaDetailInfo(file);
                mediaInfoCache.put(path, mediaInfo);
            }
        } catch (Exception e) {
        }
    }

    public static MediaInfo getCachedMediaInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return mediaInfoCache.get(path);
    }
}
