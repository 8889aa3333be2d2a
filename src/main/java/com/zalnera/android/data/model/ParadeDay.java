/*
 * Serializable day entry with vid, title and date strings plus a ParadeItem list appended through
 * addItem. getItems returns that live list, so changes callers make reach this object; toString
 * leaves the items out.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ParadeDay implements Serializable {
	private String vid;
	private String title;
	private String paradeDate;
	/**
	 * Created eagerly, so addItem and getItems work on a fresh instance.
	 */
	private ArrayList<ParadeItem> items = new ArrayList<ParadeItem>();

	public String getVid() {
		return vid;
	}

	public void addItem(ParadeItem item) {
		items.add(item);
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParadeDate() {
		return paradeDate;
	}

	public void setParadeDate(String paradeDate) {
		this.paradeDate = paradeDate;
	}

	public ArrayList<ParadeItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "[(vid, " + getVid() + "), (title, " + getTitle()
				+ "), (parade-date, " + getParadeDate() + ")]";
	}
}
