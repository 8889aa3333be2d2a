/*
 * Gates Android logging behind the static enabled flag, which starts false; each method forwards
 * to Log.e, Log.i or Log.d and returns its result, or returns 0 when disabled.
 */
package com.zalnera.android.data.common;

import android.util.Log;

@Deprecated
public class DataLog {
    public static boolean enabled = false;

    public static int logError(String tag, String msg) {
        if (enabled)
            return Log.e(tag, msg);
        return 0;
    }

    public static int logInfo(String tag, String msg) {
        if (enabled)
            return Log.i(tag, msg);
        return 0;
    }

    public static int logDebug(String tag, String msg) {
        if (enabled)
            return Log.d(tag, msg);
        return 0;
    }
}
