/*
 * Background thread that sends a single GET to a URL, logging the URL before sending and the
 * outcome through SendRequestListener. A null or invalid URL is only logged, and exceptions are
 * logged and do not escape run.
 */
package com.zalnera.android.ad;

import android.webkit.URLUtil;

import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

public class SendRequestThread extends Thread {
	
	final String url;
	
	private final String tag = "SendRequest";

	public SendRequestThread(String url) {
		this.url = url;
	}

	public void run() {
		try {
			if (url == null || !URLUtil.isValidUrl(url)) {
				DataLog.logInfo(tag, "不合法的url:" + url);
				return;
			} else {
				DataLog.logInfo(tag, "" + url);
			}
			HttpUtils.httpGet(null,
							  url,
							  null,
							  30000,
							  true,
							  null,
							  false,
							  null,
							  new SendRequestListener(this),0,false);
		} catch (Exception e) {
			DataLog.logInfo(tag, "SendRequest发送失败"+url);
			LogUtils.error(e.toString(),e);
		}
	}
}
