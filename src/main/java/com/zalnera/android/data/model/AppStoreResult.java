/*
 * Serializable record for one app entry, filled field by field through setters; strings start
 * empty and numbers at zero. Only the download URL, icon URL, package name, size text and update
 * time have getters here, and toString prints a different subset for debugging. GameDetailItem
 * extends this type and redirects setApkVersion to a field of its own.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class AppStoreResult implements Serializable {

	/**
	 * Every String field starts as an empty string rather than null, so getters return empty text
	 * until set, unless a setter is passed null.
	 */
	private String gid = "";
	private String name = "";
	private String apk = "";
	private String category = "";
	private String logo = "";
	private float rating = 0.0f;
	private int attentions = 0;

	private String note = "";
	private String gsort = "";
	/**
	 * mark, tag and id have no initializer and start at zero like any int field.
	 */
	private int mark;
	private String apkVersion = "";
	private int tag;
	private int id;
	private String gsname = "";
	private String downloadReport = "";

	private String downloadUrl = "";
	private String iconUrl = "";

	private String packageName = "";
	private String sizeText = "";
	private String updateTime = "";

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setAttentions(int attentions) {
		this.attentions = attentions;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * GameDetailItem overrides this setter, so on that subtype the call writes its own field and
	 * this apkVersion keeps its previous value.
	 */
	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDownloadReport(String downloadReport) {
		this.downloadReport = downloadReport;
	}

	public void setGsort(String gsort) {
		this.gsort = gsort;
	}

	public void setGsname(String gsname) {
		this.gsname = gsname;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * toString leaves out category, rating, downloadUrl, iconUrl, packageName, sizeText and
	 * updateTime, and labels apkVersion as apk_version.
	 */
	@Override
	public String toString() {
		return "AppStoreResult [gid=" + gid + ", name=" + name + ", apk="
				+ apk + ", logo=" + logo + ", note=" + note + ", gsort="
				+ gsort + ", mark=" + mark + ", apk_version=" + apkVersion
				+ ", tag=" + tag + ", id=" + id + ", gsname=" + gsname
				+ ", attntions=" + attentions + ", downloadReport="
				+ downloadReport + "]";
	}
}
