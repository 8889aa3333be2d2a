/*
 * Pairs an event name with its URL in one TrackingEvent, and build() returns that same instance.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.TrackingEvent;

public class TrackingEventBuilder {
	private final TrackingEvent event = new TrackingEvent();

	public TrackingEvent build() {
		return event;
	}

	public void setEvent(String name) {
		event.event = name;
	}

	public void setUrl(String url) {
		event.url = url;
	}
}
