/*
 * When the feedback page fails to load, runs JavaScript that replaces the page body with the
 * localized failure text.
 */
package com.android.pplauncher3.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pplauncher3.R;

class FeedbackWebViewClient extends WebViewClient {
	final FeedbackActivity activity;

	FeedbackWebViewClient(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl("javascript:document.body.innerHTML=\""
				+ this.activity.getResources().getString(R.string.feedback_load_page_fail) + "\"");
	}
}
