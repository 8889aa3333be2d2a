package com.zalnera.android.ad.vast.model;

/**
 * A {@code <Tracking>} URL and the event (start, firstQuartile, ..., complete) it is sent at.
 */
public class TrackingEvent {
	public String event;
	public String url;

	public String getEvent() {
		return event;
	}

	public String getUrl() {
		return url;
	}
}
