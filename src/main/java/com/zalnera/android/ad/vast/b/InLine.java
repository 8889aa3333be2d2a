/*
 * Holds one AdContainer and stores each list by reference, so later changes by the caller show in
 * the container. The field is protected so that Wrapper can replace it, and these setters then
 * fill the wrapper.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.AdContainer;
import com.zalnera.android.ad.vast.model.AdExtension;
import com.zalnera.android.ad.vast.model.AdPod;

import java.util.ArrayList;

/**
 * Builds the AdContainer of an {@code <InLine>}.
 */
public class InLine {
	protected AdContainer container = new AdContainer();

	public AdContainer build() {
		return container;
	}

	public void setAdSystem(String adSystem) {
		container.adSystem = adSystem;
	}

	public void setAdTitle(String adTitle) {
		container.adTitle = adTitle;
	}

	public void setImpressions(ArrayList<String> impressions) {
		container.impressions = impressions;
	}

	public void setCreatives(ArrayList<AdExtension> creatives) {
		container.creatives = creatives;
	}

	/**
	 * These are the backup pods, not the creatives.
	 */
	public void setExtensions(ArrayList<AdPod> pods) {
		container.pods = pods;
	}
}
