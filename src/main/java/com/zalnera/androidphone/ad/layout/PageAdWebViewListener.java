/*
 * Handles a click on a page ad's web view. It tells the PageAdView to start with false and to
 * report the click, slides the web view down out of its container, and pauses the WebView. The
 * slide-out listener removes the view from the container when the animation ends, and closing
 * needs no action.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

class PageAdWebViewListener implements AdWebListener {
	final PageAdView pageAdView;

	private final ViewGroup container;

	PageAdWebViewListener(PageAdView pageAdView, ViewGroup viewGroup) {
		this.pageAdView = pageAdView;
		container = viewGroup;
	}

	@Override
	public void onAdClicked(AdWebView paramWebView) {
		pageAdView.startAd(false);

		pageAdView.onAdClick();

		// Y moves from 0 to 1 times the parent's height, so the view leaves through the bottom
		// over 600 ms.
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1);
		slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		slideAnimation.setDuration(600);
		slideAnimation
				.setAnimationListener(new PageAdSlideOutListener(this, container, paramWebView));

		paramWebView.startAnimation(slideAnimation);

		WebView webView = paramWebView.webView;

		// onPause is called through reflection
		try {
			// Any failure of the reflective lookup or call is printed and ignored, and the click
			// handling still completes.
			webView.getClass().getMethod("onPause").invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdClosed(AdWebView paramWebView) {

	}
}
