/*
 * Schedules broadcast alarms through AlarmManager and tracks named ones in static maps shared
 * across the process. A name is bound once to an integer id from the sId counter and stored both
 * ways in alarmIds and alarmNames. That id becomes the PendingIntent request code, so cancelAlarm
 * can rebuild a matching PendingIntent from the same action and id. startedAlarms records whether
 * each named repeating alarm was last started or cancelled, while unnamed repeating alarms and
 * one-shot alarms use request code 0 and are not tracked.
 */
package com.zalnera.android.util.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.Maps;
import com.zalnera.android.util.Strings;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public class AlarmTool {
	private static Map<String, Boolean> startedAlarms = Maps.newConcurrentHashMap();
	private static Map<String, Integer> alarmIds = Maps.newConcurrentHashMap();
	private static Map<Integer, String> alarmNames = Maps.newConcurrentHashMap();
	public static AtomicInteger sId = new AtomicInteger(0);

	/**
	 * Binds the name to the current counter value in both maps and then advances the counter, so
	 * the next name gets the following id; the caller holds the alarmIds lock so a name is
	 * registered only once.
	 */
	private static void registerAlarmId(String alarmName) {
		alarmIds.put(alarmName, sId.get());
		alarmNames.put(sId.get(), alarmName);
		try {
			// short random pause before the next id is handed out
			TimeUnit.MILLISECONDS.sleep(new Random().nextInt(15));
		} catch (InterruptedException e) {
			LogUtils.debug("interruptException " + e);
		}
		sId.addAndGet(1);
	}

	/**
	 * The rebuilt Intent carries only the action, which is enough because PendingIntent matching
	 * ignores extras; the name is marked not started even when it was never registered.
	 */
	public static void cancelAlarm(Context c, String action, String alarmName) {
		if (!Strings.isNullOrEmpty(alarmName)) {
			Integer id = alarmIds.get(alarmName);
			if (id != null) {
				Intent i = new Intent(action);
				PendingIntent sender = PendingIntent.getBroadcast(c, id, i, 0);
				AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
				am.cancel(sender);
			}
			startedAlarms.put(alarmName, false);
		}
	}

	/**
	 * Walks every registered id and cancels its name using the one action passed in.
	 */
	public static void cancelAll(Context c, String action) {
		for (Integer id: alarmNames.keySet()) {
			if (id != null) {
				cancelAlarm(c, action, alarmNames.get(id));
			}
		}
	}

	/**
	 * Unknown, null or empty names report false.
	 */
	public static boolean isStart(String alarmName) {
		boolean started = false;
		if (!Strings.isNullOrEmpty(alarmName)) {
			Boolean temp = startedAlarms.get(alarmName);
			started = (temp == null ? false : temp);
		}
		return started;
	}

	/**
	 * Durations in seconds: a day is 86400, a month is 30 days (2592000) and a year is 12 such
	 * months (31104000).
	 */
	public static final long _1_DAY = 86400L;

	public static final long _1_WEEK = 604800L;

	public static final long _1_MONTH = 2592000L;

	public static final long _1_YEAR = 31104000L;

	/**
	 * Uses the current counter value as the request code without registering a name, so normally
	 * no started flag is recorded.
	 */
	public static void startCycleAlarm(Context c, long delay, String action) {
		startCycleAlarm(c, delay, action, null, sId.get());
	}

	public static void startCycleAlarm(Context c, long delay, String action, String alarmName, Map<String, ? extends Serializable> extra) {
		if (!Strings.isNullOrEmpty(alarmName)) {
			startCycleAlarm(c, delay, action, extra, alarmName);
			return;
		}
		Intent i = new Intent(action);
		if (extra != null) {
			for (String key : extra.keySet()) {
				i.putExtra(key, extra.get(key));
			}
		}
		// Without a name the request code is 0. With flags 0, an existing PendingIntent for the same
		// action is reused with its original extras.
		PendingIntent sender = PendingIntent.getBroadcast(c, 0, i, 0);
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		// Fires at once and then every delay milliseconds of elapsed time, waking the device.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), delay, sender);
	}

	/**
	 * alarmId is the request code; when it belongs to a registered name, that name is marked
	 * started.
	 */
	public static void startCycleAlarm(Context c, long delay, String action, Map<String, ? extends Serializable> extra, int alarmId) {
		Intent i = new Intent(action);
		if (extra != null) {
			for (String key: extra.keySet()) {
				i.putExtra(key, extra.get(key));
			}
		}
		PendingIntent sender = PendingIntent.getBroadcast(c, alarmId, i, 0);
		AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), delay, sender);
		String alarmName = alarmNames.get(alarmId);
		if (!Strings.isNullOrEmpty(alarmName)) {
			startedAlarms.put(alarmName, true);
		}
	}

	// the alarm name is mapped to a registered id, which becomes the request code
	public static void startCycleAlarm(Context c, long delay, String action, Map<String, ? extends Serializable> extra, String alarmName) {
		// Locking makes the check and the registration one step, so two threads starting the same
		// new name get a single id.
		synchronized (alarmIds) {
			if ((alarmIds.get(alarmName)) == null) {
				registerAlarmId(alarmName);
			}
		}
		startCycleAlarm(c, delay, action, extra, alarmIds.get(alarmName));
	}

	public static void startOnShotAlarm(Context c, long delay, String action, Map<String, ? extends Serializable> extra) {
		AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(action);
		if (extra != null) {
			for (String key : extra.keySet()) {
				i.putExtra(key, extra.get(key));
			}
		}
		PendingIntent sender = PendingIntent.getBroadcast(c, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP takes an absolute wall-clock time, so the delay in milliseconds is added to now.
		// FLAG_UPDATE_CURRENT replaces the extras of a pending alarm with the same action.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);
	}
}
