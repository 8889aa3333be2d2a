/*
 * Thread whose run calls showAd on quitAdView with its activity and logs any exception, so an
 * error does not escape the thread.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;

import com.zalnera.android.util.LogUtils;

/**
 * 下载广告
 */
public class QuitAdView$AdDownThread extends Thread {
	QuitAdView quitAdView;
	
	private Activity activity;
	
	@Override
	public void run() {    		
		try {
			quitAdView.showAd(activity);
		} catch (Exception e) {
			LogUtils.error("wangjianwei:" + e);
		}
	}
}
