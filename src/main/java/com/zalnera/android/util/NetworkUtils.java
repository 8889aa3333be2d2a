/*
 * Reads the active network from the system connectivity service and classifies it as connected,
 * Wi-Fi, mobile or an access-point kind. Every check goes through activeNetwork, so a missing
 * service or no active network counts as disconnected. The MAC lookup turns any failure into an
 * empty string.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The state of the device's network connection. */
public class NetworkUtils {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) PPLauncher";

    /** getAPNType: no connection, Wi-Fi, a WAP access point, a plain ("net") access point. */
    public static final int APN_NONE = 0;
    public static final int APN_WIFI = 1;
    public static final int APN_WAP = 2;
    public static final int APN_NET = 3;

    /**
     * Null when the connectivity service is unavailable or no network is active.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        // Any connected type other than mobile, such as Ethernet, is reported as Wi-Fi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return APN_WIFI;
        }
        String apn = info.getExtraInfo();
        // For a mobile network the extra info holds the access point name. For example, "MyWAP"
        // lowercases to "mywap" and gives APN_WAP, while a null or other name gives APN_NET.
        return apn != null && apn.toLowerCase().contains("wap") ? APN_WAP : APN_NET;
    }

    /** For ad requests: 0 unknown, 1 Wi-Fi, 2 mobile. */
    public static int getConnectionType(Context context) {
        // Wi-Fi is checked first, and any other connected type, such as Ethernet, falls through to
        // 0.
        if (isWifiNetwork(context)) {
            return 1;
        }
        return isMobileNetwork(context) ? 2 : 0;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            // A failure, such as a missing service, gives the same empty string as having no
            // address.
            return "";
        }
    }

    /** The MAC address without its colons. */
    public static String getMacAddressPure(Context context) {
        return getMacAddress(context).replace(":", "");
    }
}
