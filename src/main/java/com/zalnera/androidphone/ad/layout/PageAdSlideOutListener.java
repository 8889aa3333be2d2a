/*
 * Animation listener that removes a given web view from its container once the animation it
 * watches has ended.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.ViewGroup;
import android.view.animation.Animation;

class PageAdSlideOutListener implements Animation.AnimationListener {
	final PageAdWebViewListener owner;

	private final ViewGroup container;

	private final AdWebView webView;

	PageAdSlideOutListener(PageAdWebViewListener pageAdWebViewListener,
			ViewGroup container, AdWebView paramWebView) {
		owner = pageAdWebViewListener;

		this.container = container;
		webView = paramWebView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Removal waits for the end, so the view stays visible while it animates; start and repeat
		// need no action.
		container.removeView(webView);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {

	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {

	}
}
