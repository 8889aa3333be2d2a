package com.zalnera.android.data.model.param;

/**
 * A page of covers. An image size or nav id of 0 or less is not sent.
 */
public class CoverListRequest {
	public int sortId;
	private int category;
	private int contentLength;
	private int navId;
	private int imageWidth;
	private int imageHeight;

	public CoverListRequest(int category, int contentLength, int navId, int imageWidth, int imageHeight) {
		this.category = category;
		this.contentLength = contentLength;
		this.navId = navId;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public int getCategory() {
		return category;
	}

	public int getContentLength() {
		return contentLength;
	}

	public int getNavId() {
		return navId;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
