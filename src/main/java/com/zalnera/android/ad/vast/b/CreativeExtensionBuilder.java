/*
 * Copies parsed CreativeExtension values, field by field, into one instance that build() returns
 * itself. It sets ten fields. skipOffset, pauseOffset, priority, exclusion and rank have no setter
 * and stay 0, and fallback stays false, so getters on those always report the defaults for objects
 * built here.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.CreativeExtension;

public class CreativeExtensionBuilder {
	private final CreativeExtension extension = new CreativeExtension();

	public CreativeExtension build() {
		return extension;
	}

	public void setPositionId(String positionId) {
		extension.positionId = positionId;
	}

	public void setMute(boolean mute) {
		extension.mute = mute;
	}

	public void setThirdParty(boolean thirdParty) {
		extension.thirdParty = thirdParty;
	}

	public void setSdkExtension(String sdkExtension) {
		extension.sdkExtension = sdkExtension;
	}

	public void setOwner(int owner) {
		extension.owner = owner;
	}

	public void setUi(int ui) {
		extension.ui = ui;
	}

	public void setIgnoreAdvert(int ignoreAdvert) {
		extension.ignoreAdvert = ignoreAdvert;
	}

	public void setIgnoreDuration(boolean ignoreDuration) {
		extension.ignoreDuration = ignoreDuration;
	}

	public void setSdkMonitor(String sdkMonitor) {
		extension.sdkMonitor = sdkMonitor;
	}

	public void setOralAd(boolean oralAd) {
		extension.oralAd = oralAd;
	}
}
