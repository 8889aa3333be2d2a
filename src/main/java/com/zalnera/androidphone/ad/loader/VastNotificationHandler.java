/*
 * Passed to the download manager for each VAST material task; makeNotification returns 0 on every
 * call, and the listener is only kept.
 */
package com.zalnera.androidphone.ad.loader;

import com.zalnera.android.download.extend.BaseNotificationHandler;

/**
 * 广告下载管理通知，不显示通知
 */
class VastNotificationHandler extends BaseNotificationHandler {
    /**
     * 成员变量，VastDownloadListener对象
     */
    final VastDownloadListener listener;

    VastNotificationHandler(VastDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int makeNotification() {
        return 0;
    }
}
