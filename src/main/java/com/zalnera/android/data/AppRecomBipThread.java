package com.zalnera.android.data;

import com.zalnera.android.network.HttpUtils;

/**
 * Sends one app-recommendation statistics URL; the answer is not read.
 */
public class AppRecomBipThread extends Thread {
	private String url;

	public AppRecomBipThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpUtils.httpGet(url, null);
	}
}
