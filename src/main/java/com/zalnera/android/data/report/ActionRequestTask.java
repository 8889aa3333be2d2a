/*
 * Runnable that sends one HTTP GET to a prebuilt URL, trimmed, held in a StringBuffer.
 */
package com.zalnera.android.data.report;

import com.zalnera.android.network.HttpUtils;

class ActionRequestTask implements Runnable {

	private final StringBuffer url;

	ActionRequestTask(ChannelActionReporter reporterImpl, StringBuffer buffer) {
		url = buffer;
	}

	@Override
	public void run() {
		HttpUtils.httpGets(url.toString().trim(), null);
	}
}
