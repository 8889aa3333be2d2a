/*
 * Chrome client for an AdWebView whose onShowCustomView override does nothing and never calls the
 * given callback.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;
import android.webkit.WebChromeClient;

class AdWebChromeClient extends WebChromeClient {

    final AdWebView webView;

    AdWebChromeClient(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback callback) {

    }
}
