// Stand-in for the carrier's (China Unicom) free-flow service, which can't be had here: the
// service is never on, so nothing is free-flow; the SIM and access-point readings are the device's.
package com.zalnera.android.data.network.unicom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The carrier (Unicom) free-flow settings. Nothing in the app turns the service on, so requests
 * keep their own hosts.
 */
public class NetworkSettings {

    public static boolean isUnicomEnabled(Context context) {
        return false;
    }

    /**
     * A Unicom user is one whose SIM is from China Unicom (operator codes 46001, 46006, 46009).
     */
    public static boolean isUnicomUser(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return "46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator);
    }

    /** Asks the carrier for the free flow of this line; the service is never on here. */
    public static void requestFreeFlow(Context context) {
    }

    /** The access point's name on a mobile connection, null on any other. */
    public static String getApnName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getExtraInfo() : null;
    }

    /** "wap" for a WAP access point, "net" for any other. */
    public static String getApnType(Context context) {
        String apn = getApnName(context);
        return apn != null && apn.toLowerCase().contains("wap") ? "wap" : "net";
    }

    /** The state of the carrier's data plan: 0, none, as the free-flow service is never on. */
    public static int getDataPlanState(Context context) {
        return isUnicomEnabled(context) ? 1 : 0;
    }

    /** The kind of the carrier's data plan: 0, none, as the free-flow service is never on. */
    public static int getDataPlanType(Context context) {
        return 0;
    }
}
