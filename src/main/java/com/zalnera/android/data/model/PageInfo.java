/*
 * Serializable paging summary holding page number, total count, page count and per-page count
 * alongside a VideoItem list filled one item at a time. Each number is stored as set and none is
 * computed from the list; toString prints the four numbers but not the items.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PageInfo implements Serializable {
	private int page;
	private int count;
	private int pageCount;
	private int countInPage;
	private ArrayList<VideoItem> items = new ArrayList<VideoItem>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Appends without checks, so duplicates and null entries are kept.
	 */
	public void addItem(VideoItem item) {
		items.add(item);
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCountInPage() {
		return countInPage;
	}

	public void setCountInPage(int countInPage) {
		this.countInPage = countInPage;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("[(count, ").append(getCount())
				.append("), (page_count, ").append(getPageCount())
				.append("), (countInPage, ").append(getCountInPage())
				.append("), (page, ").append(getPage()).append(")]").toString();
	}
}
