/*
 * Sends one error report on its own thread: it builds the encoded URL from the stored info, issues
 * an HTTP GET, and only logs when the URL or the response is empty.
 */
package com.zalnera.android.ad.vast.log;

import android.ppmedia.util.LogUtils;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

class ErrorLogSender implements Runnable {
	private final ErrorLogInfo info;

	ErrorLogSender(ErrorLogInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		String url = ErrorLogUtil.buildErrorUrl(info);
		if(TextUtils.isEmpty(url)) {
			LogUtils.error("adlog: generate ad error bip log fails");
		}
		BaseLocalModel str = HttpUtils.httpGet(url, "");
		if (str == null || TextUtils.isEmpty(str.getData())) {
			LogUtils.error("adlog: send ad error bip log fails: " + url);
		}
	}

}
