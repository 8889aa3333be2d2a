package com.zalnera.android.data.model.util;

import com.zalnera.android.network.ParseUtil;

import java.util.Date;

/**
 * The state of a programme at this moment, from its start and end time.
 */
public class DateUtil {

	/** Set by getTimeStatus: 0 not started, 8 on air, 4 ended. */
	public static int status;

	/**
	 * "预订" before the start, "直播中" until the end, then "已结束". A time that does not parse
	 * does not bound the programme.
	 */
	public static String getTimeStatus(String startTime, String endTime, String format) {
		Date start = ParseUtil.parseDate(startTime, format);
		Date end = ParseUtil.parseDate(endTime, format);
		long now = System.currentTimeMillis();
		if (start != null && now < start.getTime()) {
			status = 0;
			return "预订";
		}
		if (end == null || now < end.getTime()) {
			status = 8;
			return "直播中";
		}
		status = 4;
		return "已结束";
	}
}
