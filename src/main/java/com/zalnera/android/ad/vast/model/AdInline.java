package com.zalnera.android.ad.vast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code <Linear>} part of a creative. The creative carries no impression or error URLs of its
 * own, so those lists are empty; its click URLs are its click trackings.
 */
public class AdInline {
	public List<CreativeExtension> creativeExtensions;
	public String duration;
	public List<TrackingEvent> trackingEvents;
	public List<ClickThrough> clickThroughs;
	public List<ClickTracking> clickTrackings;
	public List<MediaFile> mediaFiles;

	public List<CreativeExtension> getCreativeExtensions() {
		return creativeExtensions;
	}

	public String getDuration() {
		return duration;
	}

	public List<MediaFile> getMediaFiles() {
		return mediaFiles;
	}

	public List<String> getImpressionUrls() {
		return new ArrayList<String>();
	}

	public List<String> getErrorUrls() {
		return new ArrayList<String>();
	}

	public List<String> getClickUrls() {
		List<String> urls = new ArrayList<String>();
		if (clickTrackings != null) {
			for (ClickTracking tracking : clickTrackings) {
				urls.add(tracking.getUrl());
			}
		}
		return urls;
	}
}
