/*
 * Turns numbered messages about loading and showing an ad into changes on the owning AdView: its
 * ready and waiting flags, its visibility, and two Stopwatch timers for the info request and the
 * material download. A Handler made with no Looper argument runs each message on the thread that
 * created it, so these fields are written from that one thread. Codes not listed fall to the
 * default and are ignored.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.util.LogUtils;

class AdViewHandler extends Handler {
	
	final AdView adView;
	
	AdViewHandler(AdView adView) {
		this.adView = adView;
	}
	
    @Override
    public void handleMessage(final Message msg) {
        // Codes 1 and 4 share the error path and codes 2 and 5 share the timeout path. Both paths
        // clear adReady and waiting, so they differ only in the log line.
        switch (msg.what) {
            case 3:
                adView.adReady = true;
                break;
            case 1:
            case 4:
                adView.adReady = false;
                adView.waiting = false;
                LogUtils.debug("下载广告信息or广告素材错误");
                break;
            case 2:
            case 5:
                adView.adReady = false;
                adView.waiting = false;
                LogUtils.debug("下载广告信息or广告素材超时");
                break;
            case 11:
                adView.setVisibility(View.VISIBLE);
                break;
            case 10:
            case 12:
            case 13:
                adView.stopVideo();
                adView.setVisibility(View.GONE);
                LogUtils.debug("显示广告完毕");

                // signal() is called only while adView.lock is held, as a Condition requires. It
                // wakes at most one thread that is waiting on adView.condition, after the ad has
                // been hidden.
                adView.lock.lock();
                try {
                    adView.condition.signal();
                } finally {
                    adView.lock.unlock();
                }
                break;
            case 1001:
                adView.waiting = false;
                break;
            case 6:
                LogUtils.debug("AdManager.LOAD_ADINFO_OK");
                break;
            case 9001:
                LogUtils.debug("WHAT_REQUEST_ADINFO_BEGIN");
                adView.adModel = new Stopwatch();
                adView.adModel.start();
                break;
            case 9002:
                LogUtils.debug("WHAT_REQUEST_ADINFO_END");
                // The null check covers an end code that arrives before its begin code has created
                // the timer.
                if (null != adView.adModel) 
                    adView.adModel.stop(true);
                break;
            case 9003:
                LogUtils.debug("WHAT_DOWNLOAD_AD_MATERIAL_BEGIN");
                adView.detailModel = new Stopwatch();
                adView.detailModel.start();
                break;
            case 9004:
                LogUtils.debug("WHAT_DOWNLOAD_AD_MATERIAL_END");
                if (null != adView.detailModel) 
                    adView.detailModel.stop(true);
                break;
            default:
                break;
        }
    }
}
