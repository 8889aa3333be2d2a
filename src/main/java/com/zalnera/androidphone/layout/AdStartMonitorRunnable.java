package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.MacUrlRequestThread;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PlayerUtils;

class AdStartMonitorRunnable implements Runnable {
    final AdView adView;

    AdStartMonitorRunnable(AdView adView) {
        this.adView = adView;
    }

    /**
     * Sends the start report (act=0) first. The report still goes out if the monitor list is
     * empty and get(0) then throws into the catch below.
     */
    public void run() {
        try {
            new MacUrlRequestThread(this.adView.context, this.adView.adData.getClickUrl(), "&act=0").start();
            String dacUrl = PlayerUtils.replaceMacPlaceholder(this.adView.adData.getElements().get(0).start, this.adView.context);
            AdView$SendMonitorRequest.sendMonitors(this.adView.context, dacUrl, this.adView.adData.getEndpoint().label, false);
            LogUtils.debug("jordanlee \u53d1\u9001start dac:" + dacUrl);
        } catch (Exception e) {
            LogUtils.error("jordanlee " + e);
        }
    }
}
