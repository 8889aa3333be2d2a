/*
 * Holds one scheduled broadcast with text start and end times, which are lazily parsed into Dates.
 * Items are ordered by status and then by start time. compareTo delegates to compareBySchedule, so
 * a sort puts the first status literal first, then the second, then the third. Within equal
 * statuses, earlier starts come first.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.network.ParseUtil;

import java.io.Serializable;
import java.util.Date;

public class ScheduleItem extends BaseResponse implements Serializable, Comparable{

	private String id;
	private String name;
	private String image;
	private String startTime;
	private String endTime;
	private Date startDate;
	private Date endDate;
	private String subName;
	private String status;
	private String type;
	private String url;
	private String cid;

	public ScheduleItem() {
		super();
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubName() {
		return subName;
	}

	public void setType(String t) {
		type = t;
	}

	public String getImage() {
		return image;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	/**
	 * When statuses differ, the first of the three literals that either side holds decides: if
	 * this holds it the result is -1, and if another holds it the result is 1. For example, if
	 * this holds the first literal and another holds the third, the result is -1. A null status on
	 * this throws NullPointerException at equals.
	 */
	public int compareBySchedule(ScheduleItem another) {
		if (!this.getStatus().equals(another.getStatus())) {
			if ("直播中".equals(this.getStatus()))
				return -1;
			else if ("直播中".equals(another.getStatus()))
				return 1;
			else if ("预订".equals(this.getStatus()))
				return -1;
			else if ("预订".equals(another.getStatus()))
				return 1;
			else if ("已结束".equals(this.getStatus()))
				return -1;
			else if ("已结束".equals(another.getStatus()))
				return 1;
		}

		Date l = this.getStartDate();
		Date r = another.getStartDate();
		// If either start date is null, the items compare as equal.
		return (l != null && r != null) ? l.compareTo(r) : 0;
	}

	@Override
	public int compareTo(Object o) {
		// Casts without a check, so comparing with a non-ScheduleItem throws ClassCastException.
		return this.compareBySchedule((ScheduleItem)o);
	}

	public String getId() {
		return id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ScheduleItem setId(String id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public ScheduleItem setName(String name) {
		this.name = name;
		return this;
	}

	public String getStartTime() {
		return startTime;
	}

	public ScheduleItem setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public String getEndTime() {
		return endTime;
	}

	public ScheduleItem setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public Date getStartDate() {
		// Parses startTime on first use with the pattern yyyy-MM-dd HH:mm and caches the result.
		// If parsing yields null, the next call parses again.
		if (startDate == null)
			startDate = ParseUtil.parseDate(startTime, "yyyy-MM-dd HH:mm");
		return startDate;
	}

	public Date getEndDate() {
		if (endDate == null)
			endDate = ParseUtil.parseDate(endTime, "yyyy-MM-dd HH:mm");
		return endDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "((id, " + getId() + "), (start: " + getStartTime() + "))";
	}

}
