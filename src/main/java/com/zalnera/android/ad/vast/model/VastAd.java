package com.zalnera.android.ad.vast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a VAST reply. The parser fills id, type and source; AdManager resolves the rest
 * (material, duration, tracking, backup) and the loader records the downloaded file.
 */
public class VastAd {
	private String id;
	private int type;
	private AdContainer adContainer;
	private VastWrapper wrapper;
	/** The first ad of the VAST a wrapper points to. */
	private VastAd wrappedAd;
	/** The backup ad played when this one fails. */
	private VastAd nextAd;

	public int index;
	public int failCount;
	/** True for a backup ad. */
	public boolean wrapped;
	public List<String> trackingUrls = new ArrayList<String>();
	public List<String> impressionUrls = new ArrayList<String>();
	public List<String> errorUrls = new ArrayList<String>();
	public List<String> clickUrls = new ArrayList<String>();
	public int skipOffset;
	public int pauseOffset;
	public int priority;
	public int exclusion;
	public int rank;
	public boolean fallback;
	public MediaFile mediaFile;
	/** Seconds. */
	public int duration;
	public int materialType;
	public volatile boolean cached;
	/** The downloaded material. */
	public volatile String filePath;
	/** True plays the ad with sound. */
	public boolean muted;
	/** The SDK marker (SDKmonitor) that routes tracking to an ad-monitor SDK. */
	public String monitorUrls;
	public boolean ignoreDuration;
	public int controlsVisibility;
	public List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
	public List<ClickTracking> clickTrackings = new ArrayList<ClickTracking>();
	public List<ClickThrough> clickThroughs = new ArrayList<ClickThrough>();

	public String getAdId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AdContainer getAdContainer() {
		return adContainer;
	}

	public VastWrapper getWrapper() {
		return wrapper;
	}

	public void setSource(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	public void setSource(VastWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public VastAd getWrappedAd() {
		return wrappedAd;
	}

	public void setWrappedAd(VastAd wrappedAd) {
		this.wrappedAd = wrappedAd;
	}

	public VastAd getNextAd() {
		return nextAd;
	}

	public void setNextAd(VastAd nextAd) {
		this.nextAd = nextAd;
	}
}
