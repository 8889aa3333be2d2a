/*
 * Animation listener that takes the ad web view out of its container when the animation ends. The
 * start and repeat callbacks do nothing.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.ViewGroup;
import android.view.animation.Animation;

class AdRemoveOnEndListener implements Animation.AnimationListener {
    final VastAdWebViewListener parent;
    private final ViewGroup container;
    private final AdWebView webView;

    AdRemoveOnEndListener(VastAdWebViewListener vastAdWebViewListener, ViewGroup container, AdWebView webView) {
        parent = vastAdWebViewListener;
        this.container = container;
        this.webView = webView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is removed only at the end, so it stays visible for the whole animation.
        container.removeView(webView);
    }
}
