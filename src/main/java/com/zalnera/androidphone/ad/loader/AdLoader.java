/*
 * Coordinates ad loading for one AdRecord and reports every result through the shared AdHandler.
 * loadAds and loadVastAds fetch lists on new background threads that post message 0. Callers then
 * pass single items to prepareMtrAd or prepareVastAd, which either reuse a cached material file or
 * queue a download whose listener reports back. Items come back as message 2 or 3 with their
 * position in arg1, and the item's flags show whether a file is usable.
 */
package com.zalnera.androidphone.ad.loader;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.MediaFile;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.AdUtils;

import java.io.File;

/**
 * 广告加载
 * @see VastAdLoader
 * @see AdListLoader
 * @see AdDownloadListener
 * @see VastDownloadListener
 */
public class AdLoader {

    // 物料文件的处理状态：无需下载、需要下载、已出错
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_ERROR = -1;

    final Context context;

    final AdRecord adManager;

    /**
     * Shared with the listeners and loader threads, which post all their results to it.
     */
    AdHandler handler;

    /**
     * Only the latest task of each kind is kept, so cancel() reaches just the most recently
     * started list load and VAST load.
     */
    private AdListLoader adListTask;
    private VastAdLoader vastLoadTask;
    /**
     * 构造函数
     */
    public AdLoader(Context context, AdRecord adManager,
            AdHandler handler) {
        this.context = context;
        this.adManager = adManager;
        this.handler = handler;
    }

    /**
     * 停止当前正在执行的任务
     */
    public void cancel() {
        // Cancelling only sets flags; a request already running finishes but posts nothing
        // afterwards.
        if (vastLoadTask != null) {
            vastLoadTask.cancel();
        }

        if (adListTask != null) {
            adListTask.cancel();
        }
    }

    /**
     * 在后台线程加载VAST广告
     * @param position
     */
    public void loadVastAds(int position) {
        vastLoadTask = new VastAdLoader(this);
        vastLoadTask.position = position;
        new Thread(vastLoadTask).start();
    }
    
    /**
     * 获取广告物料文件
     * @param position
     * @param item
     * @param useTimeout
     */
    public void prepareMtrAd(int position, AdData item,
            boolean useTimeout) {
        // Arms a fallback: if nothing is reported within 10000 ms, message 3 for this item is
        // delivered. Every reporting path below removes it first, and Handler.removeMessages(3)
        // clears all pending message 3 entries, not only this item's.
        if (useTimeout) {
            Message msg = handler.obtainMessage(3, position, 0, item);
            handler.sendMessageDelayed(msg, 10000L);
        }
        // Only the first AdItem is prepared; its title serves both as the cache key and as the
        // download link.
        AdItem ad = item.getItems().get(0);
        int state = STATE_DOWNLOAD;
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            DownloadInfo old = DownloadHelper.getAdDownloadInfoByName(context,
                    AdUtils.getMtrFileCacheName(ad.getTitle()));
            // A stored record with control value 3 whose file still exists is reused without
            // downloading; if the file is gone, the stale record is deleted and a new download is
            // queued.
            if (old != null && old.mControl == 3) {
                File file = new File(old.mFileName);
                if (file.exists()) {
                    state = STATE_NONE;
                    item.enabled = true;
                    ad.active = true;
                    ad.mediaUrl = old.mFileName;
                } else {
                    DownloadHelper.delete(context, old.mId);
                    state = STATE_DOWNLOAD;
                }
            } else {
                if (old != null
                        && old.mControl != 3) {
                    state = STATE_DOWNLOAD;
                }
            }
        } else {
            // An ad without a title cannot be looked up or downloaded, so it is reported as
            // message 3 at once; STATE_ERROR matches no case in the switch below.
            state = STATE_ERROR;
            if (ad != null) {
                ad.active = false;
            }
            item.enabled = false;
            if (useTimeout) {
                handler.removeMessages(3);
            }
            Message msg = handler.obtainMessage(3, position, 0, item);
            handler.sendMessage(msg);
        }

        switch (state) {
            case STATE_DOWNLOAD: {
                DownloadInfo info = new DownloadInfo();
                info.mHint = AdUtils.getMtrFileCacheName(ad.getTitle());
                info.mMimeType = "vas_ad";
                info.lastControl = 1;
                info.appLink = ad.getTitle();
                // The listener carries the position and timeout flag so a download outcome is
                // reported the same way as a cache hit.
                DownloadManager.getInstance(context).addTask(info,
                        new AdDownloadListener(this, ad, item, useTimeout, position));
                break;
            }
            // Example: a cache hit at position 4 with useTimeout true posts a delayed message 3,
            // removes it here, and at once sends message 2 with arg1 4 and the item enabled.
            case STATE_NONE: {
                item.enabled = true;
                ad.active = true;
                if (useTimeout) {
                    handler.removeMessages(3);
                }
                Message msg = handler.obtainMessage(2, position, 0, item);
                handler.sendMessage(msg);
                break;
            }
        }
    }
    /**
     * 获取VAST广告物料文件
     * @param position
     * @param item
     * @param useTimeout
     */
    public void prepareVastAd(int position, VastAd item, boolean useTimeout) {
        if (useTimeout) {
            Message msg = handler.obtainMessage(3, position, 0, item);
            handler.sendMessageDelayed(msg, 10000L);
        }

        int state = STATE_NONE;
        MediaFile mediaFile = item.mediaFile;
        // VAST items are keyed by the media file URL; without one the item is reported as message
        // 3 right away.
        if (mediaFile == null || TextUtils.isEmpty(mediaFile.getUrl())) {
            state = STATE_ERROR;
            item.cached = false;
            if (useTimeout) {
                handler.removeMessages(3);
            }
            Message msg = handler.obtainMessage(3, position, 0, item);
            handler.sendMessage(msg);
        } else if (item.materialType == AdMaterialType.VIDEO
                || item.materialType == AdMaterialType.IMAGE) {
            DownloadInfo old = DownloadHelper.getAdDownloadInfoByName(context,
                    AdUtils.getMtrFileCacheName(mediaFile.getUrl()));
            if (old != null && old.mControl == 3) {
                File file = new File(old.mFileName);
                if (file.exists()) {
                    state = STATE_NONE;
                    item.cached = true;
                    item.filePath = old.mFileName;
                } else {
                    DownloadHelper.delete(context, old.mId);
                    state = STATE_DOWNLOAD;
                }
            } else {
                state = STATE_DOWNLOAD;
            }
        } else if (item.materialType == AdMaterialType.ONLINE) {
            // Online material needs no file: it is marked cached and sent as message 2
            // immediately, and state -1 keeps the switch from acting.
            item.cached = true;
            if (useTimeout) {
                handler.removeMessages(3);
            }
            Message msg = handler.obtainMessage(2, position, 0, item);
            handler.sendMessage(msg);
            state = -1;
        } else {
            // Any other material type is reported as message 3.
            item.cached = false;
            if (useTimeout) {
                handler.removeMessages(3);
            }
            Message msg = handler.obtainMessage(3, position, 0, item);
            handler.sendMessage(msg);
            state = -1;
        }
        switch (state) {
            case STATE_DOWNLOAD: {
                DownloadInfo info = new DownloadInfo();
                info.mHint = AdUtils.getMtrFileCacheName(mediaFile.getUrl());
                info.mMimeType = "vas_ad";
                info.lastControl = 1;
                info.appLink = mediaFile.getUrl();

                DownloadManager.getInstance(context).addTask(info,
                        new VastDownloadListener(this, mediaFile, item, useTimeout, position));
                break;
            }
            case STATE_NONE: {
                item.cached = true;
                if (useTimeout) {
                    handler.removeMessages(3);
                }
                Message msg = handler.obtainMessage(2, position, 0, item);
                handler.sendMessage(msg);
                break;
            }
        }
    }
    
    /**
     * 加载广告
     * @param position
     */
    public void loadAds(int position) {
        adListTask = new AdListLoader(this);
        adListTask.position = position;
        new Thread(adListTask).start();
    }

}
