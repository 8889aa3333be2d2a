/*
 * General content record with text fields, an enabled flag stored as text, and two public display
 * strings assigned directly.
 */
package com.zalnera.android.data.model;

/**
 * 通用的内容信息展示
 * 
 */
public class ContentInfo {

	private String title;
	private String subtitle;
	private String category;
	private String source;
	private String region;
	private String enabled;
	private String label;
	public String displayName;
	public String displaySubtitle;

	public String getTitle() {
		return title;
	}

	/**
	 * The flag is stored as the text "true" or "false"; passing null throws NullPointerException
	 * when the Boolean is unboxed.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled ? "true" : "false";
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Returns the text written by setEnabled, or null if that setter was never called.
	 */
	public String getEnabled() {
		return enabled;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
