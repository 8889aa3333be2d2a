package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.AdContainer;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastWrapper;

/**
 * Builds one VastAd. Like the other builders here, build() hands out the instance being filled, so
 * setters called after it still reach it.
 */
public class AdBuilder {
	private final VastAd ad = new VastAd();

	public VastAd build() {
		return ad;
	}

	public void setId(String id) {
		ad.setId(id);
	}

	public void setType(int type) {
		ad.setType(type);
	}

	public void setSource(AdContainer container) {
		ad.setSource(container);
	}

	public void setSource(VastWrapper wrapper) {
		ad.setSource(wrapper);
	}
}
