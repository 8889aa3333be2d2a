/*
 * Click listener that forwards a click to the web view's callback as onAdClicked, and does nothing
 * when no callback is set.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class AdWebClickListener implements View.OnClickListener {
    final AdWebView webView;

    AdWebClickListener(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onClick(View v) {
        if (webView.callback != null)
            webView.callback.onAdClicked(webView);
    }
}
