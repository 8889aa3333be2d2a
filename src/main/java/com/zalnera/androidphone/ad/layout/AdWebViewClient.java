/*
 * WebView client for the ad view. It logs and cancels every SSL certificate error, and it loads
 * each followed link inside the same view.
 */
package com.zalnera.androidphone.ad.layout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.LogUtils;

class AdWebViewClient extends WebViewClient {

    final AdWebView webView;

    AdWebViewClient(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.info("onReceivedSslError");
        // Cancelling means the page with the certificate error never loads.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps the navigation inside this web view.
        view.loadUrl(url);
        return true;
    }
}
