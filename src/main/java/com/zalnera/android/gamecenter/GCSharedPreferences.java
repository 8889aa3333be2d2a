/*
 * Stores and reads game-center values in the preference file named by
 * SharedPreferencesUtils.SP_NAME, going through SharedPreferencesUtils for every read and write.
 * Three statistics values (ccid, puid, version) are written together and read back either as a
 * query-string fragment or as Bundle entries. Gift codes are kept under a key built from the app
 * id and gift id. A stored day-of-month marker decides whether an ad is due once per day: isShowAd
 * reads and updates it, and getEntranceNumberTips only reads it.
 */
package com.zalnera.android.gamecenter;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;

public final class GCSharedPreferences {
	public static String SP_NAME = "GCVasSp";
	public static String KEY_MSG_ID = "KEY_MSG_ID";
	public static String KEY_CCID = "KEY_CCID";
	public static String KEY_VER = "KEY_VER";
	public static String KEY_PUID = "KEY_PUID";
    /**
     * Holds an int day of month (1 to 31) that isShowAd writes on every call.
     */
    public static String KEY_ENTER_DATE = "game_center_date";
	
	
	/**
	 * 获取统计参数
	 */
	public static  String getStatisticsParamsString(final Context ctx) {
		// Each missing value becomes an empty string, so ccid "A1", no puid and ver "2" give
		// "&did=A1&puid=&ver=2"; the leading "&" lets the result follow an existing query
		// parameter.
		return new StringBuilder()
				.append("&").append("did=").append(SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_CCID, ""))
				.append("&").append("puid=").append(SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_PUID, ""))
				.append("&").append("ver=").append(SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_VER, ""))
				.toString();
	}
	
	/**
	 * 获取统计参数
	 */
	public static  void getStatisticsParamsString(final Context ctx,Bundle bundle) {
		// The Bundle key for the ccid value is "ccid", while the string form above names it "did";
		// missing values are stored as empty strings and the bundle must not be null.
		bundle.putString("ccid",SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_CCID, ""));
		bundle.putString("puid",SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_PUID, ""));
		bundle.putString("ver",SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_VER, ""));
	}
	
	/**
	 * 设置统计参数
	 */
	public static void setStatisticsParams(final Context ctx, final String version, final String ccid, final String puid) {
		// Each value goes through its own commit, so an exception on one value does not stop the
		// later writes.
		SharedPreferencesUtils.setPreferences(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_CCID, ccid);
		SharedPreferencesUtils.setPreferences(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_PUID, puid);
        SharedPreferencesUtils.setPreferences(ctx, SharedPreferencesUtils.SP_NAME, SharedPreferencesUtils.KEY_VER, version);
	}
	
	/**
	 * 保存礼包码
	 */
	public static void saveGiftCode(final Context ctx, final String appId, final String giftId, final String value) {
		// The key is appId and giftId joined with no separator, so ("12", "3") and ("1", "23")
		// both address key "123".
		SharedPreferencesUtils.setPreferences(ctx, SharedPreferencesUtils.SP_NAME, appId + giftId, value);
	}
	
	/**
	 * 获取礼包码
	 */
	public static String getGiftCode(final Context ctx, final String appId, final String giftId) {
		// Returns an empty string when no code has been saved for this key.
		String code = SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, appId + giftId, "");
		return code;
	}


    public static boolean isShowAd(final Context ctx) {
        boolean needRequest = true;
        Time currentTime = new Time();
        currentTime.setToNow();
        int date = currentTime.monthDay;
        // The stored default 0 never equals a real day of month, so the first call ever returns
        // true; only the day is compared, so a call on the 5th of March after a last call on the
        // 5th of February returns false.
        if (date != SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, KEY_ENTER_DATE, 0)) {// 不一样，则刷新
            needRequest = true;
        } else {// 一样则不需要刷新
            needRequest = false;
        }
        // The marker is written on every call, so the first call on a new day returns true and
        // later calls that day return false.
        SharedPreferencesUtils.setPreferences(ctx, SharedPreferencesUtils.SP_NAME, KEY_ENTER_DATE, date);
        return needRequest;
    }

    public static int getEntranceNumberTips(final Context ctx) {
        Time currentTime = new Time();
        currentTime.setToNow();
        // This only reads the marker and never writes it, so on a new day it returns 1 until
        // isShowAd has been called and 0 after that.
        int oldDate = SharedPreferencesUtils.getPreference(ctx, SharedPreferencesUtils.SP_NAME, KEY_ENTER_DATE,
                0);
        int currDate = currentTime.monthDay;
        if (currDate != oldDate) {
            return 1;
        }
        return 0;
    }

}
