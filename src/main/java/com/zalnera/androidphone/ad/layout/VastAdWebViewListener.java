/*
 * On a click in a VAST ad's web view, tells the VastAdView to start with false, slides the web
 * view down by its parent's full height over 600 ms, and pauses the WebView. AdRemoveOnEndListener
 * receives the container and the web view for when the animation ends. Closing needs no action.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

class VastAdWebViewListener implements AdWebListener {
	final VastAdView vastAdView;
	private final ViewGroup container;
	VastAdWebViewListener(VastAdView vastAdView, ViewGroup container) {
		this.vastAdView = vastAdView;
		this.container = container;
	}

	@Override
	public void onAdClicked(AdWebView paramWebView) {
		vastAdView.startAd(false);
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1);
		slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		slideAnimation.setDuration(600);
		slideAnimation
				.setAnimationListener(new AdRemoveOnEndListener(this, container, paramWebView));

		paramWebView.startAnimation(slideAnimation);

		WebView webView = paramWebView.webView;

		// onPause is called through reflection
		try {
			// Exceptions from the lookup or the call, such as a missing onPause, are printed, and
			// the click handling still completes.
			webView.getClass().getMethod("onPause").invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdClosed(AdWebView paramWebView) {

	}
}
