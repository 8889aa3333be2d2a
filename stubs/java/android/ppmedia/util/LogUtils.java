// Stand-in for android.ppmedia.util.LogUtils, the logger of the outside player SDK.
package android.ppmedia.util;

import android.util.Log;

public class LogUtils {

    /** The player log file, relative to external storage (see MeetSDK.makePlayerlog). */
    public static final String LOGFILE = "/ppmedia/player.log";

    private static final String TAG = "ppmedia";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
