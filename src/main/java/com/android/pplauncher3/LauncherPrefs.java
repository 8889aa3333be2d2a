package com.android.pplauncher3;

/** The name of the launcher's shared preferences file. */
public class LauncherPrefs {

    private static final String PREFERENCES_NAME = "com.android.pplauncher3.prefs";

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }
}
