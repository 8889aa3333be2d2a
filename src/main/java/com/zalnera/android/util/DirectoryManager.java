package com.zalnera.android.util;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage; each path ends with "/" so that file names can be appended. */
public class DirectoryManager {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pplauncher/";
    public static final String AD_DIR = ROOT_DIR + "ad/";
    public static final String VAST_AD_DIR = ROOT_DIR + "vast/";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    public static final String CHECK_LOG_DIR = ROOT_DIR + "checklog/";

    static {
        new File(ROOT_DIR).mkdirs();
    }

    public static String getAppLogPath() {
        return ROOT_DIR + "log/";
    }

    public static String getImageDir() {
        return ROOT_DIR + "image/";
    }

    /** Empty when external storage is not mounted. */
    public static String getMp4CacheDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return ROOT_DIR + "mp4cache/";
    }
}
