/*
 * Logs the create, resume and pause steps of an activity by its simple class name; the static
 * hooks do the logging, and the overrides call them after the framework's own step.
 */
package com.zalnera.android.util;

import android.app.Activity;
import android.os.Bundle;

/** The app's activities: each life-cycle step is logged through the static hooks, which activities of other bases call too. */
public class BaseActivity extends Activity {

    public static void onActivityCreate(Activity activity) {
        LogUtils.debug("create " + activity.getClass().getSimpleName());
    }

    public static void onActivityResume(Activity activity) {
        LogUtils.debug("resume " + activity.getClass().getSimpleName());
    }

    public static void onActivityPause(Activity activity) {
        LogUtils.debug("pause " + activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super comes first, as Activity requires, and only then is the step logged.
        super.onCreate(savedInstanceState);
        onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onActivityPause(this);
    }
}
