package com.zalnera.android.util;

import android.util.Log;

/** The app's log: messages at or above {@link #LOG_LEVEL} (an android.util.Log priority) go to the system log. */
public class LogUtils {

    private static final String TAG = "pplauncher";

    /** The lowest priority that is logged; Log.ASSERT (7) keeps all but assertions quiet. */
    public static int LOG_LEVEL = Log.VERBOSE;

    private static void log(int priority, String msg, Throwable t) {
        if (priority < LOG_LEVEL) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, text);
    }

    public static void verbose(String msg) {
        log(Log.VERBOSE, msg, null);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void warn(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void error(String msg) {
        log(Log.ERROR, msg, null);
    }

    public static void error(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }
}
