/*
 * Moves cookies between the WebView CookieManager and Apache HttpClient traffic. It reads the
 * cookie string stored for a URL and can attach it as a Cookie header to an HttpGet. It can parse
 * that string into name-value pairs to look up one cookie. It stores cookies given either as a
 * string or as the Set-Cookie headers of a response.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalnera.android.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class CookieUtils {
    /**
     * "a=1; b = 2" gives {a=1, b=2}; an entry without exactly one "=" is dropped, so "flag" and
     * "t=x=y" are both lost, and a repeated name keeps its last value; a null or empty input gives
     * an empty map.
     */
    private static Map<String, String> parseCookies(String cookies) {
        Map<String, String> ret = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieArr = cookies.split(";");
            for (int i = 0; i < cookieArr.length; i++) {
                String[] cookie = cookieArr[i].split("=");
                if (cookie.length == 2) {
                    ret.put(cookie[0].trim(), cookie[1].trim());
                }
            }
        }
        
        return ret;
    }
    
    public static String getCookie(Context ctx, String url) {
    	CookieSyncManager.createInstance(ctx);
    	CookieManager cookieMangaer = CookieManager.getInstance();
    	// CookieManager returns null when no cookie is stored for the URL, and that null is passed
    	// back to the caller.
    	String cookie = cookieMangaer.getCookie(url);
    	// cookie values are session secrets, so only their presence is logged
    	LogUtils.debug("cookie:" + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
    	return cookie;
    }
    
    public static String getCookie(Context ctx, String url, HttpGet httpGet) {
    	CookieSyncManager.createInstance(ctx);
        CookieManager cookieMangaer = CookieManager.getInstance();
        String cookie = cookieMangaer.getCookie(url);
        LogUtils.debug("cookie:" + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
        // The header is added only when a cookie exists, so the request carries no empty Cookie
        // header.
        if (!TextUtils.isEmpty(cookie)) {
            httpGet.addHeader("Cookie", cookie);
        }
        return cookie;
    }
    
    public static String getCookieByKey(Context ctx, String url, String key) {
        // Returns null when there is no cookie for the URL or no pair with this name.
        return parseCookies(CookieManager.getInstance().getCookie(url)).get(key);
    }
    
    public static void setCookie(Context ctx, String url, String cookie) {
    	LogUtils.debug("cookie:" + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
        // Empty or null cookie strings are ignored, so nothing is stored for them.
        if (!TextUtils.isEmpty(cookie)) {
            CookieSyncManager.createInstance(ctx);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieMangaer = CookieManager.getInstance();
            cookieMangaer.setCookie(url, cookie);
        }
    }
    
    public static void setCookie(Context ctx, String url, HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		String cookie = "";
		for (Header hea : headers) {
			String name = hea.getName();
			// The header name is matched without regard to case, and each Set-Cookie header is
			// stored on its own; a response with no such header stores nothing.
			if ("set-cookie".equalsIgnoreCase(name)) {
				cookie = hea.getValue();
				setCookie(ctx, url, cookie);
			}
		}
	}
}
