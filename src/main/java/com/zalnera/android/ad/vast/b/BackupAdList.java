/*
 * Fills a single AdPod, and build() returns that same pod, so later setAds calls still change it.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.AdPod;
import com.zalnera.android.ad.vast.model.VastAd;

import java.util.ArrayList;

public class BackupAdList {
	private final AdPod pod = new AdPod();

	public AdPod build() {
		return pod;
	}

	public void setAds(ArrayList<VastAd> ads) {
		pod.ads = ads;
	}
}
