/*
 * Decides whether a list of AdData may be shown or played and collects its tracking URLs. Only the
 * first entry of the list is examined, and only the first item inside it. getTrackingUrls goes
 * through getPlayableAd, so an inactive ad yields no URLs.
 */
package com.zalnera.android.ad.vast;

import android.text.TextUtils;

import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdMonitor;
import com.zalnera.android.ad.AdState;

import java.util.ArrayList;
import java.util.List;

public class AdSelector {
	private List<AdData> ads;	//广告列表
	
	public AdSelector(List<AdData> ads) {
		this.ads = ads;
	}
	
	/**
	 * 判断广告是否有效，即广告列表是否不为空，广告标题是否有效，广告状态是否不处于STATE_NONE
	 * @param ad	广告数据
	 */
	private static boolean isValidAd(AdData ad) {
		if (ad.getItems() != null && !ad.getItems().isEmpty()) {
			final AdItem item = (AdItem) ad.getItems().get(0);
			return item != null && !TextUtils.isEmpty(item.getTitle()) && item.status != AdState.STATE_NONE;
		}
		return false;
	}

	/**
	 * 判断广告是否可播放，即比isValidAd多增加条件item.active
	 * @param ad	广告数据
	 */
	private static boolean isPlayableAd(AdData ad) {
		if (ad.getItems() != null && !ad.getItems().isEmpty()) {
			final AdItem item = (AdItem) ad.getItems().get(0);
			return item != null && !TextUtils.isEmpty(item.getTitle()) && item.status != AdState.STATE_NONE && item.active;
		}
		return false;
	}

	/**
	 * 获取有效的AdData对象
	 * @return	若有效，返回对象；否则，返回null
	 */
	public AdData getPrimaryAd() {
		return ads != null && !ads.isEmpty() && isValidAd(ads.get(0)) ? ads.get(0) : null;
	}
	
	public List<String> getTrackingUrls(String event) {
		List<String> urls = new ArrayList<String>();
		AdData ad = getPlayableAd();
		if (ad != null) {
			List<AdMonitor> trackings = ad.getElements();
			if (trackings != null && !trackings.isEmpty()) {
				for (AdMonitor tracking : trackings) {
					if (tracking != null) {
						// Each monitor adds at most one URL: start maps to its start field,
						// complete to end and click to click; any other event name adds nothing,
						// leaving the result empty.
						if (event.equals("start") && !TextUtils.isEmpty(tracking.start)) {
							urls.add(tracking.start);
						} else if (event.equals("complete") && !TextUtils.isEmpty(tracking.end)) {
							urls.add(tracking.end);
						} else if (event.equals("click") && !TextUtils.isEmpty(tracking.click)) {
							urls.add(tracking.click);
						}
					}
				}
			}
		}
		return urls;
	}

	/**
	 * 获取可以播放的AdData对象
	 * @return	若可以，返回对象；否则，返回null
	 */
	public AdData getPlayableAd() {
		// A null or empty list returns null as well, so callers cannot tell that case from an
		// inactive first ad.
		return ads != null && !ads.isEmpty() && isPlayableAd(ads.get(0)) ? ads.get(0) : null;
	}
}
