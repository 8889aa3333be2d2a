/*
 * Fills one ErrorLogInfo through chained setters; each setter writes one package-private field and
 * returns this, so calls can be strung together. getInfo returns that same instance, so setter
 * calls made afterwards still change an info already handed out. There is no setter for
 * requestCode, so it stays 0 and toQueryString leaves it out of the query.
 */
package com.zalnera.android.ad.vast.log;

public class ErrorLogBuilder {
	private ErrorLogInfo info = new ErrorLogInfo();
	public ErrorLogInfo getInfo() {
		return info;
	}
	public ErrorLogBuilder setEventType(int eventType) {
		info.eventType = eventType;
		return this;
	}
	public ErrorLogBuilder setVersion(String version) {
		info.version = version;
		return this;
	}
	public ErrorLogBuilder setLoadTime(int loadTime) {
		info.loadTime = loadTime;
		return this;
	}
	public ErrorLogBuilder setOsVersion(String osVersion) {
		info.osVersion = osVersion;
		return this;
	}
	public ErrorLogBuilder setLoadCount(int loadCount) {
		info.loadCount = loadCount;
		return this;
	}
	public ErrorLogBuilder setAci(String aci) {
		info.aci = aci;
		return this;
	}
	public ErrorLogBuilder setErrorCount(int errorCount) {
		info.errorCount = errorCount;
		return this;
	}
	public ErrorLogBuilder setRequestUrl(String requestUrl) {
		info.requestUrl = requestUrl;
		return this;
	}
	public ErrorLogBuilder setMediaUrl(String mediaUrl) {
		info.mediaUrl = mediaUrl;
		return this;
	}
	public ErrorLogBuilder setMediaType(String mediaType) {
		info.mediaType = mediaType;
		return this;
	}
	public ErrorLogBuilder setAdId(String adId) {
		info.adId = adId;
		return this;
	}
	public ErrorLogBuilder setVideoId(String videoId) {
		info.videoId = videoId;
		return this;
	}
	public ErrorLogBuilder setPlatform(String platform) {
		info.platform = platform;
		return this;
	}
	public ErrorLogBuilder setReason(String reason) {
		info.reason = reason;
		return this;
	}
	
	
	
}
