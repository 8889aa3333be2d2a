/*
 * Reads and writes account values in the preferences that SharedPreferencesUtils returns, and each
 * write commits synchronously. The login result is stored as raw JSON text and parsed again on
 * every read, so a missing, empty or malformed value reads as signed out. Profile and VIP lookups
 * go through one named sub-object and fall back to an empty object when it is absent.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.gamecenter.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account, kept in the default preferences: the login result (token, user profile,
 * VIP info) as the passport returned it, the cookie line, and the times ads were last shown.
 */
public class AccountPreferences {

    private static final String LOGIN_RESULT = "LOGIN_RESULT_JSON";
    private static final String COOKIE = "COOKIE_PREF";
    private static final String COOKIE_JSON = "COOKIE_JSON";
    private static final String THIRD_PART_LOGIN = "THIRD_PART_LOGIN";
    private static final String AD_FREE_HINT_TIME = "AD_FREE_HINT_WATCHTIME";

    private static JSONObject getLoginResult(Context context) {
        String json = SharedPreferencesUtils.getPreferences(context).getString(LOGIN_RESULT, null);
        try {
            // A parse failure returns null, the same as no stored result, so corrupt data counts
            // as signed out everywhere.
            return TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject getPart(Context context, String name) {
        JSONObject result = getLoginResult(context);
        JSONObject part = result == null ? null : result.optJSONObject(name);
        // The empty object lets callers use optString and optInt without null checks, so a missing
        // part gives "" or 0.
        return part == null ? new JSONObject() : part;
    }

    public static void putLoginResultJson(Context context, String json) {
        SharedPreferencesUtils.getEditor(context).putString(LOGIN_RESULT, json).commit();
    }

    /**
     * Signed in means only that a stored result parses as a JSON object, and its contents are not
     * examined.
     */
    public static boolean getLogin(Context context) {
        return getLoginResult(context) != null;
    }

    public static String getUsername(Context context) {
        return getPart(context, "userprofile").optString("username");
    }

    public static String getLoginToken(Context context) {
        JSONObject result = getLoginResult(context);
        // Signed out gives "", and a result without a token field also gives "" through optString.
        return result == null ? "" : result.optString("token");
    }

    public static boolean isVip(Context context) {
        // Only isvalid equal to 1 counts, so a missing value, 0 or any other number is not VIP.
        return getPart(context, "vipinfo").optInt("isvalid") == 1;
    }

    public static void setThirdPartLogin(Context context, boolean thirdPart) {
        SharedPreferencesUtils.getEditor(context).putBoolean(THIRD_PART_LOGIN, thirdPart).commit();
    }

    public static void putCookieJson(Context context, String json) {
        SharedPreferencesUtils.getEditor(context).putString(COOKIE_JSON, json).commit();
    }

    /** The Cookie header value that CookieSaveTask stored. */
    public static String getCookieInfo(Context context) {
        // Gives "" when nothing is stored.
        return SharedPreferencesUtils.getPreferences(context).getString(COOKIE, "");
    }

    /**
     * The caller's key selects which ad time is kept, and 0 comes back when that key was never
     * written.
     */
    public static long getLastAdWatchTime(Context context, String key) {
        return SharedPreferencesUtils.getPreferences(context).getLong(key, 0);
    }

    public static void putLastAdWatchTime(Context context, String key, long time) {
        SharedPreferencesUtils.getEditor(context).putLong(key, time).commit();
    }

    public static long getLastAdFreeHintWatchTime(Context context) {
        return getLastAdWatchTime(context, AD_FREE_HINT_TIME);
    }

    public static void putLastAdFreeHintWatchTime(Context context, long time) {
        putLastAdWatchTime(context, AD_FREE_HINT_TIME, time);
    }
}
