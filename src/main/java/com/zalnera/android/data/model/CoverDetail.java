/*
 * Cover subtype adding detail text: tag, sort key, hint, extra text and remark start empty, while
 * label, category and source start null. subtitle and region are public fields with no accessors.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class CoverDetail extends Cover implements Serializable {

	/**
	 * Cover's field initializers still run, so an instance starts with recType "0" and empty
	 * inherited strings.
	 */
	public CoverDetail() {
	}

	private String label;
	public String subtitle;
	private String category;
	private String source;
	public String region;
	private String tag = "";
	private String sortKey = "";
	private String hint = "";
	private String extraText = "";
	private String remark = "";

	public String getTag() {
		return tag;
	}

	public String getSortKey() {
		return sortKey;
	}

	public String getHint() {
		return hint;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtraText() {
		return extraText;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getRemark() {
		return remark;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
