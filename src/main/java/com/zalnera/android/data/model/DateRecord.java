/*
 * Pairs a name with the calendar date on which the instance was created, plus public paging fields
 * that start at zero.
 */
package com.zalnera.android.data.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRecord {

	private String name;
	private String date;
	
	public int page;
	public int pageSize;
	
	public DateRecord() {
		Date now = new Date();
		// The date is formatted in the default time zone as year-month-day joined by hyphens.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		date = df.format(now);
	}
	public DateRecord(String name) {
		// this() runs first, so the date is set before the name.
		this();
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getDate() {
		return date;
	}
}
