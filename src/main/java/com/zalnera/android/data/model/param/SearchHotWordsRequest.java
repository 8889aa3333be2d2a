package com.zalnera.android.data.model.param;

/**
 * Hot words: how many (sent as c) and of which type (sent as s).
 */
public class SearchHotWordsRequest {
	private int count;
	private int type;

	public SearchHotWordsRequest(int count, int type) {
		this.count = count;
		this.type = type;
	}

	public int getPage() {
		return count;
	}

	public int getPageCount() {
		return type;
	}
}
