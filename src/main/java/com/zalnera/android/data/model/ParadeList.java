/*
 * Collects ScheduleItem entries and returns them sorted. getSortedItems first sets each item's
 * status from its start and end times through DateUtil, then sorts the list in place by
 * ScheduleItem's natural order, so both steps change the stored items.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.Collections;
import com.zalnera.android.data.model.util.DateUtil;

/**
 * 特别节目列表
 * 
 */
public class ParadeList {
	public static final String TAG = ParadeList.class.getSimpleName();

	private ArrayList<ScheduleItem> items;

	public ParadeList() {
		items = new ArrayList<ScheduleItem>();
	}

	private void formatDates(ArrayList<ScheduleItem> itemlist) {
		for (ScheduleItem item : itemlist) {
			item.setStatus(DateUtil.getTimeStatus(item.getStartTime(),
					item.getEndTime(), "yyyy-MM-dd HH:mm"));
		}
	}

	/**
	 * Returns this, so calls chain as list.addItem(a).addItem(b).
	 */
	public ParadeList addItem(ScheduleItem item) {
		items.add(item);
		return this;
	}

	public ArrayList<ScheduleItem> getSortedItems() {
		// An empty list skips status formatting and sorting and is returned as is.
		if (items != null && !items.isEmpty()) {
			formatDates(items);
			Collections.sort(items);
		}
		return items;
	}

	@Override
	public String toString() {
		if (items != null) {
			String str = "";
			for (ScheduleItem item : items) {
				str += item.toString();
			}
			return str;
		}
		return null;
	}
}
