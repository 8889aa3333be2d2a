/*
 * Notification handler attached to each ad download task; makeNotification returns 0
 * unconditionally, and the listener reference is only stored.
 */
package com.zalnera.androidphone.ad.loader;

import com.zalnera.android.download.extend.BaseNotificationHandler;

/**
 * 下载通知监听，不显示通知
 */
class AdNotificationHandler extends BaseNotificationHandler {
    final AdDownloadListener listener;
    
    AdNotificationHandler(AdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int makeNotification() {
        return 0;
    }
}
