/*
 * Serializable special-program entry with vid, title, program name and image URL strings, all null
 * until set.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * 特别节目
 * 
 */
public class ParadeItem implements Serializable {
	private String vid;
	private String title;
	private String paradeName;
	private String imageUrl;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getParadeName() {
		return paradeName;
	}

	public void setParadeName(String paradeName) {
		this.paradeName = paradeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		// Prints as parade(vid, title), ignoring paradeName and imageUrl; String.format writes an
		// unset value as the text "null".
		return String.format("parade(%s, %s)", getVid(), getTitle());
	}
}
