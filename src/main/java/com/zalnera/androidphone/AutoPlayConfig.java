/*
 * Keeps the home-screen auto-play switch in one lazily created instance. The value is read from
 * the launcher's shared preferences once, when the instance is built, and each change is written
 * straight back. The Context from the first getInstance call is the one kept, and later calls
 * ignore their argument.
 */
package com.zalnera.androidphone;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.pplauncher3.LauncherPrefs;

public class AutoPlayConfig {

    private static AutoPlayConfig instance;
    private boolean autoPlay;
    private static String autoPlayKey = "ui_homescreen_auto_play";
    private Context context = null;

    private AutoPlayConfig(Context context) {
        this.context = context;
        // If the key has never been stored, it reads as true, so auto-play starts on.
        this.autoPlay = context.getSharedPreferences(LauncherPrefs.getPreferencesName(), 0).getBoolean(autoPlayKey, true);
    }

    public static AutoPlayConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AutoPlayConfig(context);
        }
        return instance;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        SharedPreferences sp = context.getSharedPreferences(LauncherPrefs.getPreferencesName(), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(autoPlayKey, this.autoPlay);
        // commit writes synchronously, so the stored value matches the field when this returns.
        editor.commit();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
