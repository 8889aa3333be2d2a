/*
 * Holds a timeline's title, url, ranges and points; both lists stay null until assigned.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TimelineInfo implements Serializable {

	public String title;
	
	public ArrayList<TimeRange> ranges = null;
	
	public String url;
	
	public ArrayList<TimelinePoint> points;
}
