/*
 * Serializable entry in AdData's item list, holding display text, an icon URL, a target, a size
 * and playback fields.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

public class AdItem implements Serializable {

	private String title;
	private String description;
	private String iconUrl;
	private String target;
	private int width;
	private int height;
	
	/**
	 * volatile so that a write from one thread is seen by reads on other threads without locking;
	 * the same holds for active.
	 */
	public volatile String mediaUrl;
	

    public volatile boolean active=false;
	
	/**
	 * Holds one of the AdState constants and starts at STATE_NONE.
	 */
	public int status=AdState.STATE_NONE;
	

	public String getTitle() {
		return title;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
}
