/*
 * Thread that sends one recommendation report in compact form by passing true to
 * sendRecommendInfo.
 */
package com.zalnera.android.data.report;

class CompactRecommendThread extends Thread {

	final RecommendReporter reporter;
	private final RecommendInfo info;

	CompactRecommendThread(RecommendReporter reporter, RecommendInfo info) {
		this.reporter = reporter;
		this.info = info;
	}

	@Override
	public void run() {
		reporter.sendRecommendInfo(info, true);
	}

}
