/*
 * Mutable record of one ad delivery: slot, creative, tracking id, time and source URL are set once
 * in the constructor, while report and click URLs, a load time and the counters and flags are
 * filled in later.
 */
package com.zalnera.android.ad;

public class AdRecord {

	private String slotId;
	private String creativeId;
	private String trackingId;
	private long timestamp;
	private String sourceUrl;
	private String reportUrl;
	private String clickUrl;
	private String extra;
	

	private long loadedAt;
	
	/**
	 * Starts at zero; visible starts true, and expired starts false by Java's default.
	 */
	public int retryCount=0;
	public boolean expired;
	public boolean visible=true;
	
	public AdRecord(String slotId,String cid, String url,String trackingId,long time) {
		
		this.slotId=slotId;
		this.creativeId=cid;
		this.sourceUrl=url;
		this.trackingId=trackingId;
		this.timestamp=time;
		
	}
	
	public String getCreativeId() {
		return creativeId;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLoadedAt(long loadedAt) {
		this.loadedAt = loadedAt;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getLoadedAt() {
		return loadedAt;
	}

	public String getSlotId() {
		return slotId;
	}

	/**
	 * Returns an empty string instead of null, so callers can append the value without a null
	 * check; getClickUrl does the same.
	 */
	public String getReportUrl() {
		return reportUrl==null?"":reportUrl;
	}

	public String getClickUrl() {
		return clickUrl==null?"":clickUrl;
	}

	public String getExtra() {
		return extra;
	}

}
