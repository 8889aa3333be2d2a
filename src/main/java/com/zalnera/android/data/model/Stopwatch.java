/*
 * Measures elapsed time on SystemClock.elapsedRealtime() in milliseconds across start, pause and
 * stop calls. A startTime of zero means no segment is open, accumulated sums paused segments, and
 * stop folds both into elapsed and clears them.
 */
package com.zalnera.android.data.model;

import android.os.SystemClock;

public class Stopwatch {

	public int count;
	long accumulated = 0;
	long startTime = 0;
	long elapsed = 0;
	boolean ended = false;
	boolean running = false;
	boolean success;

	public Stopwatch() {

	}

	public Stopwatch(long time) {
		running = true;
		startTime = time;
	}

	public void stop(boolean end) {
		running = false;
		// If nothing was timed, elapsed and ended keep earlier values. Example: start at 1000,
		// pause at 1500 adds 500, start at 2000, stop at 2300 gives elapsed 300 + 500 = 800.
		if (startTime > 0 || accumulated > 0) {
			ended = end;
			if (startTime <= 0)
				elapsed = accumulated;
			else
				elapsed = SystemClock.elapsedRealtime() - startTime
						+ accumulated;
			startTime = 0;
			accumulated = 0;
		}
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isEnded() {
		return ended;
	}

	public long getElapsed() {
		if (running)
			stop(false);
		return elapsed;
	}

	public void start() {
		running = true;
		if (startTime <= 0) {
			startTime = SystemClock.elapsedRealtime();
			count++;
		}
	}

	/**
	 * pause leaves running true, so a later getElapsed still calls stop and returns the
	 * accumulated time.
	 */
	public void pause() {
		if (startTime > 0) {
			accumulated += SystemClock.elapsedRealtime() - startTime;
		}
		startTime = 0;
	}
}
