/*
 * Reports the download of one VAST media file back to AdLoader's handler. On success it looks up
 * the finished task to record the local file path, marks the VastAd cached and sends message 2. If
 * the task record is missing it sends message 3, and on failure it sends message 2 with cached
 * false. Each report first removes the pending timeout message 3 when one was armed.
 */
package com.zalnera.androidphone.ad.loader;

import android.os.Message;

import com.zalnera.android.ad.vast.model.MediaFile;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

/**
 * VAST广告物料下载监听类
 */
class VastDownloadListener implements IDownloadListener {

    /**
     * The media file whose URL was queued; used here only for logging.
     */
    private final MediaFile vastAd;

    private final VastAd vastItem;

    /**
     * True when prepareVastAd posted a delayed message 3 that must be cleared on any outcome.
     */
    private final boolean useTimeout;

    private final int position;

    final AdLoader loader;
    /**
     * 构造函数
     */
    VastDownloadListener(AdLoader loader, MediaFile vastAd, VastAd vastItem, boolean useTimeout,
            int position) {
        this.loader = loader;
        this.vastAd = vastAd;
        this.vastItem = vastItem;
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
        vastItem.cached = false;
        if (useTimeout) {
            loader.handler.removeMessages(3);
        }
        Message msg = loader.handler.obtainMessage(2, position, 0, vastItem);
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
        // The path comes from the stored task record; a null record is handled like a failed
        // download.
        DownloadInfo info = DownloadHelper.getTask(loader.context, taskId);
        if (info != null) {
            vastItem.cached = true;
            vastItem.filePath = info.mFileName;

            if (useTimeout) {
                loader.handler.removeMessages(3);
            }

            Message msg = loader.handler.obtainMessage(2, position, 0, vastItem);
            loader.handler.sendMessage(msg);
        } else {
            vastItem.cached = false;
            if (useTimeout) {
                loader.handler.removeMessages(3);
            }

            Message msg = loader.handler.obtainMessage(3, position, 0, vastItem);
            loader.handler.sendMessage(msg);
        }
    }

    /**
     * 任务添加事件回调
     */
    @Override
    public void onTaskAdd(int taskId) {
        LogUtils.info("adlog: start download file " + vastAd.getUrl() + ", task id is " + taskId);
        DownloadManager.getInstance(loader.context).setNotificationHandler(taskId,
                new VastNotificationHandler(this));
    }

}
