/*
 * Fires third-party tracking requests for '|'-separated URL lists. sendMonitors splits the list
 * and offers each URL to TrackingSender first; only URLs it does not accept get their own thread,
 * whose run splits again and issues one GET per piece through sendMonitor. Every failure is logged
 * and swallowed, so callers get no result back.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnera.android.ad.vast.TrackingSender;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class AdView$SendMonitorRequest extends Thread {
    private final String url;

    private final Context context;

    public AdView$SendMonitorRequest(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Each URL that TrackingSender reports as handled is skipped; each of the rest starts a
     * separate request thread.
     */
    public static void sendMonitors(Context context, String url, String sdkCode, boolean isSdkHandle) {
        if (!TextUtils.isEmpty(url)) {
            String[] urlArray = AdView$SendMonitorRequest.splitUrls(url);
            for (String s : urlArray) {
                
                if(TrackingSender.sendClickTracking(context, s, sdkCode, isSdkHandle))
                    continue;
                
                AdView$SendMonitorRequest monitorRequest = new AdView$SendMonitorRequest(s, context);
                monitorRequest.start();
            }
        }
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex; e.g. "a|b" gives two URLs,
     * trailing empty pieces are dropped, and null or empty input returns null.
     */
    public static String[] splitUrls(String url) {
        String[] urls = null;
        if (url == null || url.equals(""))
            return urls;

        LogUtils.error("zhangsan url:" + url);
        urls = url.split("\\|");
        LogUtils.debug("zhangsan urls.length:" + urls.length);
        return urls;
    }

    /**
     * Only strings URLUtil accepts are fetched, with a user-agent header; a status from 200 to 300
     * inclusive counts as sent, and any exception is logged and dropped.
     */
    public void sendMonitor(String url) {
        try {
            if (URLUtil.isValidUrl(url)) {
                LogUtils.debug("zhangsan 发送第三方监测DAC:" + url);
                Map<String, String> map = new HashMap<String, String>();
                map.put("user-agent", NetworkUtils.USER_AGENT);
                
                BaseLocalModel m = HttpUtils.httpGet(context, url, null, 0, true, map, true, null, null, 0, false);
                if (m != null && m.getErrorCode() >= 200 && m.getErrorCode() <= 300)
                    LogUtils.debug("第三方监测发送完:" + url + "---" + m.getErrorCode());
                else
                    LogUtils.debug("zhangsan 发送第三方检测失败" + url);
            } else {
                LogUtils.debug("zhangsan 不合法的url:" + url);
            }
        } catch (Exception e) {
            LogUtils.debug("zhangsan 发送第三方检测失败" + url);
            LogUtils.error(e.toString(), e);
        }
    }

    @Override
    public void run() {
        try {
            // A piece handed over by sendMonitors holds no pipe, so it splits into exactly one
            // URL; a thread built directly with a joined list sends each URL in order.
            if (url == null || url.equals(""))
                return;
            String[] urls = splitUrls(url);
            for (int i = 0; i < urls.length; i++) {
                LogUtils.debug("zhangsan monitor:" + i + "---" + urls[i]);
                sendMonitor(urls[i]);
            }

        } catch (Exception e) {
            LogUtils.debug("发送第三方检测失败");
            LogUtils.error(e.toString(), e);
        }
    }

}
