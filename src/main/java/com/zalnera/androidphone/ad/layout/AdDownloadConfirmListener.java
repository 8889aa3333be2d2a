/*
 * Dialog button handler that starts the stored download on the ad web view, but only when
 * DownloadHelper.check with these fixed flags returns true.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.DialogInterface;

import com.zalnera.android.download.provider.DownloadHelper;

class AdDownloadConfirmListener implements DialogInterface.OnClickListener {
    private final String url;
    private final String name;
    private final String path;
    final AdWebView webView;

    AdDownloadConfirmListener(AdWebView adWebView, String url, String name, String path) {
        webView = adWebView;
        this.url = url;
        this.name = name;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button index is never read, so every button of the dialog behaves the same
        // way.
        if (DownloadHelper.check(webView.context, true, false, null, null, false))
            webView.startDownload(url, name, path);
    }
}
