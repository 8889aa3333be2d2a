// Stand-in for com.miaozhen.mzmonitor.MZMonitor, the Miaozhen ad-monitor SDK. A tracked URL is
// sent as a plain GET on a background thread.
package com.miaozhen.mzmonitor;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class MZMonitor {

    public static void adTrack(Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    Log.d("MZMonitor", url + " " + c.getResponseCode());
                    c.disconnect();
                } catch (Exception e) {
                    Log.d("MZMonitor", url + " " + e);
                }
            }
        }).start();
    }
}
