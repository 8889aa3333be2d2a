package com.zalnera.android.ad.vast.model;

import java.util.List;

/**
 * A BackupAdList: the backup ads, by the index of the ad they stand in for.
 */
public class AdPod {
	public List<VastAd> ads;

	public List<VastAd> getAds() {
		return ads;
	}
}
