/*
 * Callback through which an AdWebView reports that its ad was closed or clicked.
 */
package com.zalnera.androidphone.ad.layout;

public interface AdWebListener {
    void onAdClosed(AdWebView view);

    void onAdClicked(AdWebView view);
}
