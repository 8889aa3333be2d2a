/*
 * Walks a list of parsed VAST ads, each of which may carry one backup ad through getNextAd. Two
 * cursors share the list: currentIndex together with inBackup names the ad in play and is moved by
 * nextAdOrBackup or setCurrentIndex, while scanIndex serves only the look-ahead of nextAd and
 * getFirstAd. Tracking URLs, the playback URL and the remaining duration all come from
 * getCurrentAd.
 */
package com.zalnera.android.ad.vast;

import android.ppmedia.util.LogUtils;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.ClickTracking;
import com.zalnera.android.ad.vast.model.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPlaylist {
	private ArrayList<VastAd> ads;	//广告墙
	private int currentIndex = -1;	//当前要播放的广告Index
	private boolean inBackup = false;	//当前是否为备份广告
	private int scanIndex = -1;	//不断变化的广告Index-仅供遍历所有广告用
	private Map<String, VastAd> adMap = new HashMap<String, VastAd>(); //广告墙map

	/**
	 * A null list becomes an empty one so every method can index without a null check; if two ads
	 * share an id, adMap keeps only the later one.
	 */
	public AdPlaylist(ArrayList<VastAd> ads) {
		if (ads == null) {
			this.ads = new ArrayList<VastAd>();
		} else {
			this.ads = ads;
			for (final VastAd ad : ads) {
				adMap.put(ad.getAdId(), ad);
			}
		}
	}

	/**
	 * 获取下一个广告
	 * @return	广告VastAd
	 */
	public VastAd nextAd() {
		// scanIndex never trails the play cursor: with currentIndex 2 and scanIndex 0 the search
		// starts at 3. An ad qualifies if it or its backup has a media URL, and currentIndex is
		// not moved.
		if (currentIndex > scanIndex) {
			scanIndex = currentIndex;
		}
		scanIndex++;
		while (scanIndex < ads.size()) {
			final VastAd ad = ads.get(scanIndex);
			if (isValidAd(ad) || (ad != null && isValidAd(ad.getNextAd()))) {
				return ad;
			}
			scanIndex++;
		}

		return null;
	}

	/**
	 * 获取可播放广告，如果有备份广告优先选择
	 * @param tryBackup	是否对备份的处理
	 * @return	广告VastAd
	 */
	public VastAd nextAdOrBackup(boolean tryBackup){
		VastAd ad = null;
		// The current slot's backup is tried only once: inBackup is set even when the backup is
		// not playable, so the next call moves on to the following slot.
		if (tryBackup && !inBackup && currentIndex < ads.size() && currentIndex >= 0) {
			inBackup = true;
			ad = ads.get(currentIndex); 
			//查看currentIndex广告是否有备份，有，返回备份广告
			if (null != ad && isPlayableAd(ad.getNextAd())) {
				return ad.getNextAd();
			}
		}
		
		currentIndex++;
		while (currentIndex < ads.size()) {
			inBackup = false;
			ad = ads.get(currentIndex);
			if (isPlayableAd(ad)) {
				return ad;
			} else {
				// When the primary is not playable, its backup is tried in the same slot, and
				// inBackup stays true so that getCurrentAd returns the backup.
				inBackup = true;
				ad = ad.getNextAd();
				if (isPlayableAd(ad)) {
					return ad;
				}
			}
			currentIndex++;
		}
		return null;
	}
	
	/**
	 * 获取对应进度广告事件的跟踪URL
	 * @param progress	广告播放进度事件名：start，complte等等
	 * @return	URL列表
	 */
	public List<String> getTrackingUrls(String progress) {
		List<String> urls = new ArrayList<String>();
		VastAd ad = getCurrentAd();
		if (ad != null) {
			List<ClickTracking> clickTrackings = ad.clickTrackings; //获取点击跟踪内容
			if ("click".equals(progress)) {
				if (clickTrackings != null) {
					for (ClickTracking tracking : clickTrackings) {
						String url = tracking.getUrl();
						if (!TextUtils.isEmpty(url)) {
							urls.add(url);
						}
					}
				}
			} else {
				// For any event other than click, matching Tracking entries come first and the
				// start URLs follow; two start events plus one trackingUrls entry give three URLs.
				List<TrackingEvent> trackingEvents = ad.trackingEvents; //获取跟踪事件内容
				List<String> startTrackingUrls = ad.trackingUrls;	//获取StartUrl
				if (trackingEvents != null) {
					for (int i = 0; i < trackingEvents.size(); i++) {
						TrackingEvent event = trackingEvents.get(i);
						if (event.getEvent().equals(progress)) {
							String url = event.getUrl();
							if (url != null) {
								urls.add(url);
							}
						}
					}
				}
				if ("start".equals(progress) && startTrackingUrls != null) {
					urls.addAll(startTrackingUrls);
				}
			}
		}
		return urls;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}
	
	/**
	 * 通过VastAd对象判断广告是否有效：source不为空，url不为空
	 */
	public boolean isValidAd(VastAd ad) {
		return ad != null && ad.mediaFile != null && !TextUtils.isEmpty(ad.mediaFile.getUrl());
	}

	public VastAd getFirstAd() {
		// Resets the look-ahead, so the next nextAd call starts at index 1 when currentIndex is 0
		// or less.
		scanIndex = 0;
		if (scanIndex < ads.size())
			return ads.get(0);
		LogUtils.error("adlog: ad list cannot be empty here");
		return null;
	}

	/**
	 * Unlike isValidAd this does not check the URL: a LOCAL-material ad is playable only once
	 * cached, and any other type as soon as it has a media file.
	 */
	public boolean isPlayableAd(VastAd ad) {
		return ad != null && ad.mediaFile != null && (ad.cached || ad.materialType != AdMaterialType.LOCAL);
	}
	
	/**
	 * 获取currentIndex对应的广告，只是判断inBackup做了调整
	 * @return 广告对象/null
	 */
	public VastAd getCurrentAd() {
		if (currentIndex >= 0 && currentIndex < ads.size()) {
			VastAd ad = ads.get(currentIndex);
			if (!inBackup) {
				return ad;
			} else if (null != ad) {
				return ad.getNextAd();
			}
		}
		return null;
	}
	
	/**
	 * 计算当前广告和currentIndex之后广告的播放时间，忽略ignoreDuration的广告
	 * @return	播放时长
	 */
	public int getRemainingDuration() {
		// Only the current ad may be a backup; later slots count their primaries only. Current 15,
		// then 30 and an ignored 20, gives 45.
		int duration = 0;
		VastAd ad = getCurrentAd();
		if (ad != null) {
			if (!ad.ignoreDuration) {
				duration += ad.duration;
			}
			for (int i = currentIndex + 1; i < ads.size(); i++) {
				VastAd ad2 = ads.get(i);
				if (ad2 != null && !ad2.ignoreDuration) {
					duration += ad2.duration;
				}
			}
		}
		return duration;
	}
	
	/**
	 * 计算currentIndex之后还剩多少广告，空值不统计在其中
	 * @return 返回广告总数
	 */
	public int countRemainingAds() {
		int count = 0;
		for (int i = currentIndex + 1; i < ads.size(); i++){
			final VastAd ad = ads.get(i);
			if (ad != null) {
				count++;
			}
		}
		return count;
		
	}
	
	/**
	 * 计算广告墙中无效广告，空广告和无效广告
	 * @return	无效广告数量
	 */
	public int countInvalidAds() {
		int count = 0;
		for (int i = 0; i < ads.size(); i++){
			final VastAd ad = ads.get(i);
			if (ad == null) {
				count++;
			} else {
				// An ad is counted only when neither it nor its backup has a media URL.
				if (!isValidAd(ad) && !isValidAd(ad.getNextAd())) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * 获取currentIndex对应广告url
	 * @return	广告url
	 */
	public String getCurrentUrl() {
		VastAd ad = getCurrentAd();
		// A cached ad plays from its local path as a file URL; otherwise the media file's own URL
		// is used.
		return ad == null ? null : (ad.cached ? ("file://" + ad.filePath) : ad.mediaFile.getUrl());
	}

}
