/*
 * Estimates a bitrate from buffering percentages. Each buffering run's gain over its first
 * reported percent is added to the total kept from earlier runs. The file length in bits, times
 * that share of the file, is then divided by the elapsed time.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.android.data.model.Stopwatch;

class BitrateTracker extends Stopwatch {

	private boolean needBaseline;

	private int baseProgress;

	private int recentProgress = 0;

	private long fileLength;
	private int bytesBeforePause = 0;

	public void onProgress(int percent) {
		// After setWaiting(true), the first percent reported becomes the baseline, so only
		// progress made within this run is counted.
		if (needBaseline) {
			baseProgress = percent;
			needBaseline = false;
		}
		if (percent == 100)
			stop(true);

		recentProgress = percent - baseProgress;

	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setWaiting(boolean needBaseline) {
		this.needBaseline = needBaseline;
		bytesBeforePause = getTotalProgress();
		recentProgress = 0;
	}

	public int getTotalProgress() {
		return bytesBeforePause + recentProgress;
	}

	public int getBitrate() {
		if (getTotalProgress() > 0 && getElapsed() > 0 && fileLength > 0) {
			// For example, a length of 1,000,000, a total of 50 and an elapsed value of 4000 give
			// 8,000,000 * 50 / 100 / 4000 = 1000.
			int bitrate = (int) (1.0f * fileLength * 8 * getTotalProgress()
					/ 100 / (getElapsed()));
			return bitrate;
		}
		return 0;
	}
}
