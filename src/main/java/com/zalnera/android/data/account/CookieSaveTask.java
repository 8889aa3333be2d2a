/*
 * Runs as a background job that exchanges the stored username and login token for session cookies.
 * It builds an AppInfo and runs CookieQuery, then joins the returned keys into one cookie string
 * saved under "COOKIE_PREF". After that it stores the raw cookie JSON through AccountPreferences.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.user.AppInfo;
import com.zalnera.android.data.user.CookieQuery;
import com.zalnera.android.data.user.LoginResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.gamecenter.SharedPreferencesUtils;

/**
 * Stores cookies.
 *
 */
class CookieSaveTask implements Runnable {

    private final Context context;

    CookieSaveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    	try {
    		String cookie;
			AppInfo appInfo = new AppInfo(context);
			appInfo.username = AccountPreferences.getUsername(context);
			appInfo.token = AccountPreferences.getLoginToken(context);
			CookieQuery cq = new CookieQuery(appInfo);
			LoginResult result = cq.queryCookies();
			// String.format renders null fields as the text "null", so a field missing from the
			// result still appears in the cookie string.
			cookie = String.format(" PPKey=%s; PPName=%s; UDI=%s; ppToken=%s; BlogBind=%s", result.ppKey, result.ppName, result.udi, result.ppToken, result.blogBind);
			LogUtils.error("---set the cookie---");
			if (!TextUtils.isEmpty(cookie)) {
				SharedPreferences.Editor mEditor = SharedPreferencesUtils.getEditor(context);
				mEditor.putString("COOKIE_PREF", cookie);
				mEditor.commit();
			}
			AccountPreferences.putCookieJson(context, result.cookieJson);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
    }
}
