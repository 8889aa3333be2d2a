/*
 * Logs analytics events and turns a login response into a PlayRecord. parseLoginResult reads
 * errorCode and message from the top-level JSON. Only when errorCode is below 10 and a "result"
 * object exists does it store that object, clear the third-party-login flag and pass the
 * userprofile, vipinfo and accountinfo sub-objects to the fill helpers. Each helper skips a
 * missing sub-object. VIP status is read from AccountPreferences, not from a parsed record.
 */
package com.zalnera.android.data.account;

import android.content.Context;

import com.zalnera.android.data.model.PlayRecord;
import com.zalnera.android.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AccountUtils {
	/**
	   * 自定义事件。
	   * 
	   * @param context
	   *      	 Context对象
	   * @param event_id
	   *           事件名称(id)
	   */
	public static void logEvent(Context context, String event_id) {
		// Exceptions from the analytics call are logged and swallowed, so event logging does not
		// pass a failure to the caller.
		try {
			MobclickAgent.onEvent(context, event_id);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}
	/**
	   * 自定义事件。
	   * 
	   * @param context
	   *        	 Context对象
	   * @param event_id
	   *           事件名称(id)
	   * @param label
	   *           自定义标签
	   */
	public static void logEventWithValue(Context context, String event_id, String label) {
		try {
			MobclickAgent.onEvent(context, event_id, label);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}

	/**
	 * The opt getters do not throw: a missing key gives an empty string or 0. Experience is stored
	 * twice, as the raw long field and through setExperience with its string form.
	 */
	private static void fillProfile(PlayRecord record, JSONObject userProfile) {
        if (userProfile != null) {
            record.facePic = userProfile.optString("facepic");
            record.nickname = userProfile.optString("nickname");
            record.gender = userProfile.optString("gender");
            record.province = userProfile.optString("province");
            record.city = userProfile.optString("city");
            record.birthday = userProfile.optString("birthday");
            record.experience = userProfile.optLong("experience");
            record.setExperience(userProfile.optString("experience"));
            record.setStatus(userProfile.optString("status"));
            record.setLevel(userProfile.optString("level"));
            record.username = userProfile.optString("username");
        }
    }
	
	public static boolean isVipUser(Context context){
	    return AccountPreferences.isVip(context);
	}
	
	/**
	 * 登陆后解析json，并将一些必要信息存放到PlayRecord上，便于获取
	 */
	public static PlayRecord parseLoginResult(Context context, String result) {
        PlayRecord record = new PlayRecord();
        try {
            JSONObject maindata = new JSONObject(result);
            record.errorCode = maindata.getInt("errorCode");
            record.message = maindata.getString("message");
            // Example: errorCode 0 with a "result" object is parsed in full. errorCode 10 or more,
            // or no "result", returns a record holding only errorCode and message.
            if (record.errorCode < 10 && maindata.has("result")) {
                JSONObject loginInfo = maindata.getJSONObject("result");
                // Only the inner result object is stored here; loginJson on the record keeps the
                // full response.
                AccountPreferences.putLoginResultJson(context, loginInfo.toString());
                AccountPreferences.setThirdPartLogin(context, false);
                record.loginJson = result;
                record.token = loginInfo.getString("token");
                fillProfile(record, loginInfo.optJSONObject("userprofile"));
                fillVipInfo(record, loginInfo.optJSONObject("vipinfo"));
                fillAccountInfo(record, loginInfo.optJSONObject("accountinfo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON string or a missing errorCode, message or token ends here, so callers get
            // null rather than a record.
            record = null;
        }
        return record;
    }
	
	private static void fillVipInfo(PlayRecord record, JSONObject vipInfo) {
        if(vipInfo != null) {
            // viptype defaults to -1 when absent; isvalid and isyearvip count as true only when
            // their value is exactly 1.
            record.setVipType(vipInfo.optInt("viptype", -1));
            record.setVipValid(1 == vipInfo.optInt("isvalid", 0));
            record.yearVip = 1 == vipInfo.optInt("isyearvip", 0);
            record.validDate = vipInfo.optString("validdate");
        }
    }
	
	private static void fillAccountInfo(PlayRecord record, JSONObject accountInfo) {
        if (accountInfo != null) {
            record.mailBound = accountInfo.optInt("ismailbound") == 1;
            record.phoneBound = accountInfo.optInt("isphonebound") == 1;
            record.mail = accountInfo.optString("mail");
            record.phoneNum = accountInfo.optString("phonenum");
        }
    }
}
