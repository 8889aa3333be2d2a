/*
 * Program schedule with start and end time strings, a status word and its episodes. updateStatus
 * derives status from the times through DateUtil, and compareSchedule, behind compareTo and hence
 * sorting, ranks CMS_WORD_LIVING before CMS_WORD_ORDER before CMS_WORD_ENDED, then orders by a
 * start date parsed lazily from startTime.
 */
package com.zalnera.android.data.model.playlist;

import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.util.DateUtil;
import com.zalnera.android.network.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 节目表
 */
public class ProgramSchedule extends BaseResponse implements Serializable,
		Comparable<Object> {

	/** 开始时间 yyyy-mm-dd hh:mm:ss */
	public String startTime;
	/** 结束时间 yyyy-mm-dd hh:mm:ss */
	public String endTime;
	
	public String channel;
	/** 编号 */
	public String id;
	/** 标题 */
	public String name;
	
	public String status;

	/** 播放列表优先级 */
	public int priority = 1;

	public int flag = 0;

	public String visible;
	public int isJump;
	public int vipPay;

	/**
	 * Cache filled by the first getStartDate call; later changes to startTime are not re-parsed.
	 */
	private Date startDate;
	private ArrayList<ProgramEpisode> episodes;

	public static String getDateFormat() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * 比较两个节目表的先后顺序
	 */
	public int compareSchedule(ProgramSchedule obj) {
		// This schedule's status must be non-null. The words are compared only when the statuses
		// differ; a status matching none of the three words ranks after one that does, and two
		// different unknown statuses fall through to start-date order.
		if (!getStatus().equals(obj.getStatus())) {
			// 直播中 -> (预订 | 已结束)
			if (CMS_WORD_LIVING.equals(getStatus()))
				return -1;
			else if (CMS_WORD_LIVING.equals(obj.getStatus()))
				return 1;
			// 预订 -> (已结束)
			else if (CMS_WORD_ORDER.equals(getStatus()))
				return -1;
			else if (CMS_WORD_ORDER.equals(obj.getStatus()))
				return 1;
			// 已结束 ->()
			else if (CMS_WORD_ENDED.equals(getStatus()))
				return -1;
			else if (CMS_WORD_ENDED.equals(obj.getStatus()))
				return 1;
		}

		// 最后按照开始时间精确排序
		Date d0 = getStartDate();
		Date d1 = obj.getStartDate();
		// If either start date is null, the two schedules count as equal.
		return (d0 != null && d1 != null) ? d0.compareTo(d1) : 0;
	}

	/**
	 * 添加单集剧目
	 */
	public void addEpisode(ProgramEpisode episode) {
		// Created on first add, so getEpisodes returns null until then.
		if (episodes == null)
			episodes = new ArrayList<ProgramEpisode>(3);

		episodes.add(episode);
	}

	public ArrayList<ProgramEpisode> getEpisodes() {
		return episodes;
	}

	/**
	 * 更新节目表的播放状态
	 */
	public void updateStatus() {
		// compareSchedule reads status, so this must run before sorting; otherwise status keeps
		// its last value.
		status = DateUtil.getTimeStatus(startTime, endTime, ProgramSchedule.getDateFormat());
	}

	@Override
	public int compareTo(Object arg0) {
		return compareSchedule((ProgramSchedule) arg0);
	}

	public String getStatus() {
		return status;
	}

	public ProgramEpisode getFirstEpisode() {
		if (episodes == null)
			return null;

		// Sorts the stored list in place by position and returns its first element; only
		// addEpisode creates the list, so it is non-empty unless emptied through getEpisodes.
		Collections.sort(episodes);
		return episodes.get(0);
	}

	public Date getStartDate() {
		if (startDate == null)
			startDate = ParseUtil.parseDate(startTime, getDateFormat());

		return startDate;
	}
	
	/** 直播中 */
	public static final String CMS_WORD_LIVING = "直播中";
	/** 预订 */
	public static final String CMS_WORD_ORDER = "预订";
	/** 已结束 */
	public static final String CMS_WORD_ENDED = "已结束";

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(").append("id: ").append(id).append(", ").append("start_time: ")
				.append(startTime).append(", ").append("end_time: ")
				.append(endTime).append(")");
		return sb.toString();
	}
}
