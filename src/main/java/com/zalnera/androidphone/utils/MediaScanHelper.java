/*
 * Thin wrapper around MediaScannerConnection.scanFile that hands the paths to the system media
 * scanner. PlayerUtils calls it only after checking SDK_INT >= 8, and the scanner reports each
 * finished path to the listener.
 */
package com.zalnera.androidphone.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaScannerConnection;

@TargetApi(8)
class MediaScanHelper {

    public static void scanFiles(Context context,
                                 String[] paths,
                                 String[] mimeTypes,
                                 MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, listener);
    }

}
