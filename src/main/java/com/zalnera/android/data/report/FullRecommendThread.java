/*
 * Thread that sends one recommendation report in full by passing false, so the extra
 * jump-through-vsc keys are included.
 */
package com.zalnera.android.data.report;

class FullRecommendThread extends Thread {

	final RecommendReporter reporter;
	private final RecommendInfo info;

	FullRecommendThread(RecommendReporter reporter, RecommendInfo info) {
		this.reporter = reporter;
		this.info = info;
	}

	@Override
	public void run() {
		reporter.sendRecommendInfo(info, false);
	}
}
