package com.zalnera.android.ad.vast.model;

import java.util.List;

/**
 * An {@code <InLine>} ad: its impressions, its creatives and the backup pods of its Extensions.
 */
public class AdContainer {
	public String adSystem;
	public String adTitle;
	public List<String> impressions;
	public List<AdExtension> creatives;
	public List<AdPod> pods;

	public List<String> getTrackingUrls() {
		return impressions;
	}

	public List<AdExtension> getExtensions() {
		return creatives;
	}

	public List<AdPod> getPods() {
		return pods;
	}
}
