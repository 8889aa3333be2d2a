package com.zalnera.android.data.model;

/**
 * The CMS live list of one type and date.
 */
public class LiveListRequest {
	private String type;
	private String date;

	public LiveListRequest(String type) {
		this.type = type;
	}

	public LiveListRequest(String type, String date) {
		this.type = type;
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}
}
