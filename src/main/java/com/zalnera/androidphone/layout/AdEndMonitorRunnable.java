package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.MacUrlRequestThread;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PlayerUtils;

class AdEndMonitorRunnable implements Runnable {
    final AdView adView;

    AdEndMonitorRunnable(AdView adView) {
        this.adView = adView;
    }

    /**
     * Sends the end report (act=1) first. The report still goes out if the monitor list is
     * empty and get(0) then throws into the catch below.
     */
    public void run() {
        try {
            new MacUrlRequestThread(this.adView.context, this.adView.adData.getClickUrl(), "&act=1").start();
            String dacUrl = PlayerUtils.replaceMacPlaceholder(this.adView.adData.getElements().get(0).end, this.adView.context);
            AdView$SendMonitorRequest.sendMonitors(this.adView.context, dacUrl, this.adView.adData.getEndpoint().label, false);
            LogUtils.debug("jordanlee \u53d1\u9001end dac:" + dacUrl);
        } catch (Exception e) {
            LogUtils.error("jordanlee " + e);
        }
    }
}
