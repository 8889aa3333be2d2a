package com.zalnera.android.ad.vast.model;

/**
 * A CreativeExtension of a linear creative. Skip and pause offsets, priority, exclusion, fallback
 * and rank have no element in the reply, so they keep their defaults.
 */
public class CreativeExtension {
	public String positionId;
	public boolean mute;
	public boolean thirdParty;
	public String sdkExtension;
	public int owner;
	public int ui;
	public int ignoreAdvert;
	public boolean ignoreDuration;
	public String sdkMonitor;
	public boolean oralAd;
	public int skipOffset;
	public int pauseOffset;
	public int priority;
	public int exclusion;
	public boolean fallback;
	public int rank;

	public int getSkipOffset() {
		return skipOffset;
	}

	public int getPauseOffset() {
		return pauseOffset;
	}

	public int getPriority() {
		return priority;
	}

	public int getExclusion() {
		return exclusion;
	}

	public boolean isFallback() {
		return fallback;
	}

	public int getRank() {
		return rank;
	}
}
