/*
 * Holds coordinates, a timestamp and a list of stream formats.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationFix implements Serializable {
	
	public double latitude, longitude, altitude;

	private long timestamp;
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public ArrayList<StreamFormat> streams;

	{
		// The initializer runs before any constructor body, so streams is an empty list rather
		// than null unless it is reassigned.
		streams = new ArrayList<StreamFormat>();
	}
	
}
