/*
 * Runnable that shows a fixed seconds count in the pre-roll view's skip text.
 */
package com.zalnera.androidphone.ad.layout;

class CountdownTextUpdater implements Runnable {
	final PreRollVastAdView preRollAdView;

	private final int seconds;

	CountdownTextUpdater(PreRollVastAdView preRollAdView, int sec) {
		this.preRollAdView = preRollAdView;
		seconds = sec;

	}

	@Override
	public void run() {
		// two-digit display
		String prefix = seconds < 10 ? "0" : "";
		// 7 becomes "07" and 12 stays "12".
		String secondsString = prefix + seconds;
		preRollAdView.skipText.setText(secondsString);
	}

}
