/*
 * Reads and writes app settings in two stores: the private global_config preferences, which
 * downloadConfig fills from a server JSON answer with every value as a string and the typed
 * getters parse back, and the default preferences for the user's switches. Setters for hosts and
 * play modes write single strings into global_config, where playTime alone is kept as a long. Each
 * getter gives a fixed default when its key is absent or, for numbers, cannot be parsed.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's settings: the values of the global config that the server hands out (stored as
 * strings by {@link #downloadConfig}), the host fail-over state, and the user's own switches,
 * which live in the default preferences.
 */
public class ConfigUtil {

    private static final String CONFIG_NAME = "global_config";

    /**
     * Private to the app; downloadConfig and the setters write here and the getters read.
     */
    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        return config(context).getString(key, def);
    }

    /**
     * Numbers are kept as strings: " 12 " gives 12, while "abc" or a missing key gives def.
     */
    private static int getInt(Context context, String key, int def) {
        try {
            return Integer.parseInt(get(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * apply writes to disk in the background, while later reads see the new value at once.
     */
    private static void put(Context context, String key, String value) {
        config(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences user(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Fetches the global config for this platform and channel and stores each of its values. */
    public static void downloadConfig(Context context, String url, String platform, String channel) {
        // The query values are not URL-encoded.
        String query = "platform=" + platform + "&channel=" + channel + "&ver=" + DeviceInfo.getAppVersionName(context);
        BaseLocalModel model = HttpUtils.httpGet(url, query);
        // On a failed or empty answer the stored values stay as they were.
        if (model.getErrorCode() != 200 || TextUtils.isEmpty(model.getData())) {
            LogUtils.error("global config not loaded: " + model.getErrorCode());
            return;
        }
        try {
            JSONObject json = new JSONObject(model.getData());
            SharedPreferences.Editor editor = config(context).edit();
            // Each top-level key is stored as its value's text, so numbers and nested objects are
            // kept as strings; keys missing from the answer keep their old values.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            // A JSON error skips apply, so the edit is dropped and no value changes.
            editor.apply();
        } catch (Exception e) {
            LogUtils.error("global config unreadable: " + e);
        }
    }

    public static String getUnicomIP(Context context) {
        return get(context, "unicomIP", "");
    }

    public static boolean isAppRencommendEnabled(Context context) {
        // Only the exact string "1" switches it on.
        return "1".equals(get(context, "appRecommend", "0"));
    }

    public static boolean isNewPlayKey(Context context) {
        return "1".equals(get(context, "newPlayKey", "0"));
    }

    public static int getLocalFullPlayer(Context context) {
        return getInt(context, "localFullPlayer", 0);
    }

    public static int getP2pNetMode(Context context) {
        return getInt(context, "p2pNetMode", 0);
    }

    public static int get3GP2pNetMode(Context context) {
        return getInt(context, "p2p3GNetMode", 0);
    }

    /** The shortest video, in seconds, that may be played over P2P. */
    public static long getDuration(Context context) {
        // Stored as an int and widened to long.
        return getInt(context, "p2pDuration", 0);
    }

    /** Site ids, "a|b", whose videos always play as mp4. */
    public static String getTomp4(Context context) {
        return get(context, "tomp4", "");
    }

    public static int getDMCStatus(Context context) {
        // Defaults to 1, where most numeric settings here default to 0.
        return getInt(context, "dmcStatus", 1);
    }

    public static String[] getAvailableSiteId(Context context) {
        String ids = get(context, "availableSiteId", "");
        // split takes a regex, hence the escaped pipe: "a|b" gives {"a", "b"}, and an empty value
        // gives null, not an empty array.
        return TextUtils.isEmpty(ids) ? null : ids.split("\\|");
    }

    public static String getBlackChannels(Context context, String def) {
        return get(context, "blackChannels", def);
    }

    public static String getCldMode(Context context, String def) {
        return get(context, "cldMode", def);
    }

    public static int getOnlineDelaySeconds(Context context) {
        return getInt(context, "onlineDelay", 0);
    }

    public static int getOnlinePeriodMinutes(Context context) {
        // Five when unset.
        return getInt(context, "onlinePeriod", 5);
    }

    public static String getEPGFirst(Context context) {
        return get(context, "epgFirst", "");
    }

    public static void setEPGFirst(Context context, String host) {
        put(context, "epgFirst", host);
    }

    public static String getEPGFailover(Context context) {
        return get(context, "epgFailover", "");
    }

    public static String getPlayFirst(Context context) {
        return get(context, "playFirst", "");
    }

    public static void setPlayFirst(Context context, String host) {
        put(context, "playFirst", host);
    }

    public static String getPlayFailover(Context context) {
        return get(context, "playFailover", "");
    }

    /** "0" plays over the CDN; other modes use the P2P engine. */
    public static String getP2PPlaymode(Context context) {
        return get(context, "p2pPlaymode", "0");
    }

    public static void setP2PPlaymode(Context context, String mode) {
        put(context, "p2pPlaymode", mode);
    }

    public static void setP2PLevel(Context context, String level) {
        put(context, "p2pLevel", level);
    }

    public static void setPlayerSoftwareDecode(Context context, String decode) {
        put(context, "softwareDecode", decode);
    }

    public static long getPlayTime(Context context) {
        // Kept as a long, unlike the string values around it.
        return config(context).getLong("playTime", 0);
    }

    public static void setPlayTime(Context context, long playTime) {
        config(context).edit().putLong("playTime", playTime).apply();
    }

    public static int getDlnaOperate(Context context) {
        return user(context).getInt("dlna_operate", 0);
    }

    /**
     * Stores count as the new value; any adding is left to the caller.
     */
    public static void increaseDlnaOprate(Context context, int count) {
        user(context).edit().putInt("dlna_operate", count).apply();
    }

    public static void setDlnaLog(Context context, boolean on) {
        user(context).edit().putBoolean("dlna_log", on).apply();
    }

    public static void setLastSelectedDownloadTab(Context context, int tab) {
        user(context).edit().putInt("last_download_tab", tab).apply();
    }

    public static boolean is3GNoImage(Context context) {
        return user(context).getBoolean("3g_no_image", false);
    }

    public static boolean isMobileDownloadEnabled(Context context) {
        // False by default; DownloadReceiver pauses all tasks on a mobile network while this is
        // off.
        return user(context).getBoolean("allow_mobile_download", false);
    }

    public static boolean isAllowMobileNetwork(Context context) {
        // Reads the same switch as isMobileDownloadEnabled.
        return isMobileDownloadEnabled(context);
    }

    public static boolean isWifiAutoplayEnabled(Context context) {
        // The only user switch here that is on by default.
        return user(context).getBoolean("allow_wifi_auto_play", true);
    }

    /** The answer the user gave in the mobile-network prompt of the detail page. */
    public static boolean isMobileAutoplayEnabled(Context context) {
        return user(context).getBoolean("allow_mobile_auto_play", false);
    }
}
