/*
 * One timeline point with an index, text, a flag and float start and end times.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class TimelinePoint implements Serializable {
	public int index;
	public String text;
	public int flag;
	public float startTime;
	public float endTime;
}
