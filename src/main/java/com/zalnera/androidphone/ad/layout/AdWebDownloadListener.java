/*
 * When the ad page starts a download, this listener logs the request details and hides the ad web
 * view. It then passes the url to BrowserLauncher so it opens outside the view.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;
import android.webkit.DownloadListener;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.BrowserLauncher;

public class AdWebDownloadListener implements DownloadListener {

    final AdWebView webView;

    public AdWebDownloadListener(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        LogUtils.error("devuser " + url + "," + userAgent + ","
                + contentDisposition + "," + mimetype + "," + contentLength);
        // The view is only hidden, not removed from its parent.
        webView.setVisibility(View.GONE);
        BrowserLauncher launcher = new BrowserLauncher(webView.context);
        launcher.openInBrowser(url);
    }
}
