package com.zalnera.android.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Loads images that are on the device. */
class AsyncImageLoader {

    /** The image at a path or a "file://" URI; null when it can't be read. */
    static Bitmap a(String pathOrUri) {
        String path = pathOrUri.startsWith("file://") ? pathOrUri.substring("file://".length()) : pathOrUri;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
