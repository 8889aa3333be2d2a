/*
 * Runnable that PPTVCustomView.startDownloadTask runs on a new thread, so that
 * DownloadSettings.startConfigDownload is called away from the UI thread.
 */
package com.zalnera.androidphone;

import android.content.Context;

import com.zalnera.androidphone.ui.download.DownloadSettings;

class DownloadStarter implements Runnable {
    private final Context context;
    final PPTVCustomView view;

    DownloadStarter(PPTVCustomView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        DownloadSettings.getInstance(this.context).startConfigDownload();
    }
}
