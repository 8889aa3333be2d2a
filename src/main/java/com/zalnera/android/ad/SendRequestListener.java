/*
 * HTTP callback for SendRequestThread that logs each finished or failed request with the thread's
 * URL, then passes the event on to HttpListener's own handling.
 */
package com.zalnera.android.ad;

import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.network.HttpUtils.HttpListener;

class SendRequestListener extends HttpListener{
	
	final SendRequestThread thread;
	

	SendRequestListener(SendRequestThread thread) {
		this.thread = thread;
	}

	@Override
	public void doHttpEnd(int statusCode, String result) {
		DataLog.logInfo("SendRequest", "发送完:"+statusCode + "---" + thread.url);
		super.doHttpEnd(statusCode, result);
	}

	@Override
	public void httpStateError(int statusCode, Exception ex) {
		DataLog.logInfo("SendRequest", "SendRequest发送失败"+thread.url);
		super.httpStateError(statusCode, ex);
	}


}
