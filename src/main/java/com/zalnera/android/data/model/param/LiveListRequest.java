package com.zalnera.android.data.model.param;

/**
 * A page of the live list: c is the page size and s the page, as in the other list requests;
 * live videos (vt 4) with what is playing now.
 */
public class LiveListRequest {
	private int page;
	private int pageSize;
	private int type;
	private int videoType = 4;
	private int nowPlay = 1;

	public LiveListRequest(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public LiveListRequest(int page, int pageSize, int type) {
		this(page, pageSize);
		this.type = type;
	}

	public int getCategory() {
		return pageSize;
	}

	public int getSubCategory() {
		return page;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getType() {
		return type;
	}

	public int getNowPlay() {
		return nowPlay;
	}
}
