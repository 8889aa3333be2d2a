/*
 * Serializable live program entry whose start and end times arrive as strings and are parsed
 * lazily into cached Dates. compareTo delegates to compareLive, which orders by status string and
 * then by start date; LiveList assigns each status before sorting.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.network.ParseUtil;

import java.io.Serializable;
import java.util.Date;

public class Live implements Serializable, Comparable {
	private String liveId; // 直播ID
	private String channelCode; // 频道code
	private String title; // 直播节目名称
	private String subtitle; // 二级标题
	private String startTime; // 直播开始时间
	private String endTime; // 直播结束时间
	private String remark; // 备注说明
	
	private Date startDate;
	private Date endDate;
	
	private String status;  // 直播状态
	
	@Override
	public int compareTo(Object another) {
		return compareLive((Live) another);
	}
	
	/**
	 * 排序规则:先按状态排序,直播中<预订<已结束;状态排序名次相同,再按start time排序
	 */
	public int compareLive(Live another) {
		// A null status on this instance makes s1.equals throw, so the status must be set before
		// comparing, as LiveList.updateStatus does.
		int ret = -1;
		String s1 = this.getStatus();
		String s2 = another.getStatus();
		// Statuses other than the three named ones, such as "不确定", rank after "已结束": comparing
		// "不确定" with "已结束" reaches the last check and returns 1. Two different unlisted statuses
		// fall through to the date comparison.
		if (!s1.equals(s2)) {
			if ("直播中".equals(s1)) {
				return ret;
			}
			if ("直播中".equals(s2)) {
				return 1;
			}
			if ("预订".equals(s1)) {
				return ret;
			}
			if ("预订".equals(s2)) {
				return 1;
			}
			if ("已结束".equals(s1)) {
				return ret;
			}
			if ("已结束".equals(s2)) {
				return 1;
			}
		}
		Date d1 = this.getStartDate();
		Date d2 = another.getStartDate();
		// If either start time failed to parse, the two items compare as equal.
		if (d1 == null || d2 == null) {
			return 0;
		}
		return d1.compareTo(d2);
	}

	public String toString() {
		return String.format("CSMLiveList.Live(%s, %s, %s, %s, %s)", liveId, channelCode, title, startTime, endTime);
	}
	
	public Live setChannelCode(String channelCode) {
		this.channelCode = channelCode;
		return this;
	}
	
	public Live setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public Live setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}
	
	public Live setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}
	
	public Live setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}
	
	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	/**
	 * Parses once and caches; a later setStartTime does not refresh an already cached Date, while
	 * a null result is parsed again on the next call.
	 */
	public Date getStartDate() {
		if (startDate == null) {
			startDate = ParseUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
		}
		return startDate;
	}

	public Date getEndDate() {
		if (endDate == null) {
			endDate = ParseUtil.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
		}
		return endDate;
	}
}
