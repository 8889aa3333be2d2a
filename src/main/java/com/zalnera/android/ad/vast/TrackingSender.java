/*
 * Routes a monitor URL to a monitoring SDK and reports whether it was handled, so that callers
 * send unhandled URLs themselves.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;

import com.miaozhen.mzmonitor.MZMonitor;
import com.zalnera.android.util.LogUtils;

/**
 * 监测类
 */
public class TrackingSender {
	public static boolean enabled = false;
	
	//通过admaster或妙针SDK监测点击或曝光，返回是否已处理
	public static boolean sendClickTracking(Context context, String sdkMonitor, String url, boolean click) {
		if (!TextUtils.isEmpty(url)) {
			// A null sdkMonitor with a non-empty url still returns true: nothing is sent, and the
			// caller does not fall back to its own request.
			if (sdkMonitor == null) {
				// ignore
			} else {
				LogUtils.info("adlog: clickTrackingUrl sdkMonitor:" + sdkMonitor + "---" + url);
				// Routing follows url: a url containing admaster accepts an sdkMonitor naming
				// either SDK, while a url containing miaozhen accepts only miaozhen.
				if (url.contains("admaster")) {
					if (sdkMonitor.contains("admaster") || sdkMonitor.contains("miaozhen")) {
						if (click) {
							cn.a.a.a.a.a.a_2.a().b(sdkMonitor);
						} else {
							cn.a.a.a.a.a.a_2.a().a(sdkMonitor);
						}
					} else {
						return false;
					}
				} else if (url.contains("miaozhen")) {
					if (sdkMonitor.contains("miaozhen")) {
						MZMonitor.adTrack(context, sdkMonitor);
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
