/*
 * Fills one AdInline from a Linear element, and build() returns that same object. Each setter
 * stores the list or string it gets by reference. The duration stays the text the reply carried,
 * since nothing here parses it. Fields never set stay null.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.AdInline;
import com.zalnera.android.ad.vast.model.ClickThrough;
import com.zalnera.android.ad.vast.model.ClickTracking;
import com.zalnera.android.ad.vast.model.CreativeExtension;
import com.zalnera.android.ad.vast.model.MediaFile;
import com.zalnera.android.ad.vast.model.TrackingEvent;

import java.util.ArrayList;

/**
 * Builds the AdInline of a {@code <Linear>}.
 */
public class LinearCreative {
	private final AdInline linear = new AdInline();

	public AdInline build() {
		return linear;
	}

	public void setCreativeExtensions(ArrayList<CreativeExtension> extensions) {
		linear.creativeExtensions = extensions;
	}

	public void setDuration(String duration) {
		linear.duration = duration;
	}

	public void setTrackingEvents(ArrayList<TrackingEvent> events) {
		linear.trackingEvents = events;
	}

	public void setClickThroughs(ArrayList<ClickThrough> clickThroughs) {
		linear.clickThroughs = clickThroughs;
	}

	/**
	 * AdInline.getClickUrls reads each tracking's url from this list, and yields an empty list
	 * when it is null.
	 */
	public void setClickTrackings(ArrayList<ClickTracking> clickTrackings) {
		linear.clickTrackings = clickTrackings;
	}

	public void setMediaFiles(ArrayList<MediaFile> mediaFiles) {
		linear.mediaFiles = mediaFiles;
	}
}
