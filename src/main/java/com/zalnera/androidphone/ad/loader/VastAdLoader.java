/*
 * Runnable that loads VAST ads on a background thread. It requests the ad configuration for the
 * owner's AdRecord, then the VAST ads for its slot, and posts the list as message 0 with the
 * position in arg1.
 */
package com.zalnera.androidphone.ad.loader;

import android.os.Message;

import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.model.AdConfig;
import com.zalnera.android.ad.vast.model.VastAd;

import java.util.ArrayList;

/**
 * 广告获取线程，无文件下载
 */
class VastAdLoader implements Runnable {

    private volatile boolean cancelled;

    final AdLoader owner;

    public volatile int position;

    VastAdLoader(AdLoader owner) {
        this.owner = owner;
        this.cancelled = false;
        position = 0;
    }
    /**
     * 取消任务，之后不再发送消息
     */
    public void cancel() {
        this.cancelled = true;
    }
    /**
     * 请求VAST广告并发送给handler
     */
    @Override
    public void run() {
        if (!cancelled) {
            AdManager adManager = AdManager.create(owner.context);
            AdConfig config = adManager.requestAd(owner.adManager);
            if (!cancelled) {
                // A missing configuration still yields a message with an empty list, so a failed
                // config request is answered unless cancelled.
                if (config == null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new ArrayList<VastAd>();
                    msg.arg1 = position;
                    owner.handler.sendMessage(msg);
                } else {
                    ArrayList<VastAd> vastAds = adManager.requestVastAds(owner.adManager.getSlotId(),
                            owner.adManager, config);
                    // A null result is replaced by an empty list, so the list posted here is never
                    // null.
                    if (vastAds == null) {
                        vastAds = new ArrayList<VastAd>();
                    }
                    // Third cancellation check, placed after the second blocking request.
                    if (!cancelled) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = vastAds;
                        msg.arg1 = position;
                        owner.handler.sendMessage(msg);
                    }
                }
            }
        }
    }

}
