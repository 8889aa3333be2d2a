/*
 * Holds a list of ids with a start and an end time. The list starts empty, and getIds returns that
 * same list for callers to fill.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class IdRange {

	private ArrayList<String> ids = new ArrayList<>();
	private long startTime;
	private long endTime;

	public ArrayList<String> getIds() {
		return ids;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
