/*
 * Runnable that fetches the page ad list for the owner's AdRecord on a background thread and posts
 * it as message 0 with the position in arg1.
 */
package com.zalnera.androidphone.ad.loader;

import android.os.Message;

import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdManager;

import java.util.ArrayList;

/**
 * 广告获取线程
 */
class AdListLoader implements Runnable {

    private volatile boolean cancelled;

    final AdLoader owner;

    public volatile int position;
    
    AdListLoader(AdLoader owner) {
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
     * 请求广告列表并发送给handler
     */
    @Override
    public void run() {
        if (!cancelled) {
            ArrayList<AdData> adItem = AdManager.create(owner.context).requestPageAds(
                    owner.adManager);
            // Checked again after the blocking request, so a cancel during the call drops the
            // result instead of posting it.
            if (!cancelled) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = adItem;
                msg.arg1 = position;
                owner.handler.sendMessage(msg);
            }
        }
    }

}
