/*
 * Action callback bound to the series select activity; onAction is empty, so firing the action
 * does nothing.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.androidphone.ui.detail.layout.ActionCallback;

class DownloadSeriesSelectCallback implements ActionCallback {

    final DownloadSeriesSelectActivity activity;

    DownloadSeriesSelectCallback(DownloadSeriesSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
    }
}
