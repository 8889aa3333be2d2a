/*
 * Main-thread handler for the feedback screen: for message 1 it runs the page's func, if present,
 * in the WebView, then submits and finishes; other codes are ignored.
 */
package com.android.pplauncher3.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			if (data != null) {
				String func = data.getString("func");
				if (func != null) {
					// func is appended unchanged, so "done()" becomes "javascript:done()".
					this.activity.webView.loadUrl(new StringBuilder().append("javascript:").append(func).toString());
				}
			}
			this.activity.sendFeedbackAndFinish();
			break;
		}
	}
}
