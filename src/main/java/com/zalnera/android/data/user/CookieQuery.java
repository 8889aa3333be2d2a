/*
 * Builds a cookie query URL from the AppInfo's username, token, platform code and version, fetches
 * it, and copies five string fields of the JSON reply into a LoginResult along with the raw reply
 * text. Only the username is URL-encoded.
 */
package com.zalnera.android.data.user;

import com.zalnera.android.network.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the passport server for the cookies of a signed-in user.
 */
public class CookieQuery {
    private AppInfo appInfo;

    public CookieQuery(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public LoginResult queryCookies() throws JSONException, UnsupportedEncodingException {
        String url = "https://api.passport.example/v3/query/cookie.do?username="
                + URLEncoder.encode(appInfo.username, "UTF-8") + "&token=" + appInfo.token
                + "&from=" + appInfo.platformCode + "&version=" + appInfo.versionName;
        String response = HttpUtils.httpGet(url, null).getData();
        // A reply that is not a JSON object throws JSONException to the caller.
        JSONObject json = new JSONObject(response);
        LoginResult result = new LoginResult();
        // optString gives an empty string for a missing key, never null.
        result.ppKey = json.optString("PPKey");
        result.ppName = json.optString("PPName");
        result.udi = json.optString("UDI");
        result.ppToken = json.optString("ppToken");
        result.blogBind = json.optString("BlogBind");
        result.cookieJson = response;
        return result;
    }
}
