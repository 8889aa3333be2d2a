/*
 * Tracks one download of an ad's material file and turns its outcome into a handler message for
 * AdLoader. Each outcome first updates the AdData and AdItem flags and clears the pending timeout
 * message 3 if one was armed, then sends the item with its position in arg1. A finished task found
 * in the download store yields message 2 with the local file path. A missing task record yields
 * message 3, and a failed download yields message 2 with both flags false.
 */
package com.zalnera.androidphone.ad.loader;

import android.os.Message;

import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

/**
 * 广告下载监听类
 */
class AdDownloadListener implements IDownloadListener {

    private final AdItem ad;

    private final AdData item;

    /**
     * Set when prepareMtrAd posted a delayed message 3; only then is it removed here.
     */
    private final boolean useTimeout;

    /**
     * Echoed back to the handler as arg1 so the receiver can match the result to its slot.
     */
    private final int position;
    
    final AdLoader loader;
    
    /**
     * 构造函数
     * @param ad 广告对象
     */
    AdDownloadListener(AdLoader loader, AdItem ad, AdData item, boolean useTimeout, int position) {
        this.loader = loader;
        this.ad = ad;
        this.item = item;
        this.useTimeout = useTimeout;
        this.position = position;
    }
    
    /**
     * 删除任务事件回调
     */
    @Override
    public void onDelete(int taskId) {
    }
    /**
     * 下载失败事件回调
     */
    @Override
    public void onFailure(int error, int failCode) {
        item.enabled = false;
        ad.active = false;
        if (useTimeout) {
            loader.handler.removeMessages(3);
        }
        Message msg = loader.handler.obtainMessage(2, position, 0, item);
        loader.handler.sendMessage(msg);
    }
    /**
     * 下载暂停事件回调
     */
    @Override
    public void onPause(int taskId) {
    }
    /**
     * 下载进度回调
     */
    @Override
    public void onProgress(int taskId, float progress, float speed) {
    }
    /**
     * 开始下载事件回调
     */
    @Override
    public void onStart(int taskId) {
    }
    /**
     * 任务完成事件回调
     */
    @Override
    public void onSuccess(int taskId) {
        // The file path is read from the stored task record, not from the callback arguments.
        DownloadInfo info = DownloadHelper.getTask(loader.context, taskId);
        if (info != null) {
            item.enabled = true;
            ad.active = true;
            ad.mediaUrl = info.mFileName;

            if (useTimeout) {
                loader.handler.removeMessages(3);
            }

            Message msg = loader.handler.obtainMessage(2, position, 0, item);
            loader.handler.sendMessage(msg);
        } else {
            item.enabled = false;
            ad.active = false;
            if (useTimeout) {
                loader.handler.removeMessages(3);
            }

            Message msg = loader.handler.obtainMessage(3, position, 0, item);
            loader.handler.sendMessage(msg);
        }
    }
    /**
     * 任务添加事件回调
     */
    @Override
    public void onTaskAdd(int taskId) {
        LogUtils.info("adlog: start download file " + ad.getTitle() + ", task id is " + taskId);
        // Every queued ad task gets a notification handler that holds this listener.
        DownloadManager.getInstance(loader.context).setNotificationHandler(taskId,
                new AdNotificationHandler(this));
    }

}
