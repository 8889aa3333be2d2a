/*
 * Holds app-wide static settings (a package name, source id, download URL and channel tag) and a
 * helper that returns the pixel width of an activity's default display.
 */
package com.zalnera.androidphone.config2;

import android.app.Activity;
import android.view.Display;

public abstract class AppConfig {
    public static String sportPackageName = "com.zalnera.androidphone.sport";
    public static String sportSourceId = "63629";
    public static String apkDownloadUrl = "http://download.video.example/android/app_aPhone_diyitiyu.apk";
    public static String topChannelTag = "pptvtop1";

    public static final int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }
}
