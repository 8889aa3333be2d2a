/*
 * Plain link record whose public fields all start null and are assigned directly.
 */
package com.zalnera.android.data.model;

public class LinkInfo {

	public String title;
	public String date;
	public String author;
	public String imageUrl;
	public String description;
	public String url;

	public LinkInfo() {
	}

}
