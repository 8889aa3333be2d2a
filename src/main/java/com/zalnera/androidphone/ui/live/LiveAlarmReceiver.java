/*
 * Schedules and cancels a one-shot wake-up alarm at a live programme's start time. When the alarm
 * fires, the system broadcasts the custom action below with the programme's id, title, start time
 * and source as extras, and onReceive only logs that it arrived. To cancel an alarm,
 * cancelLiveAlarm must be given the same requestCode that setLiveAlarm used.
 */
package com.zalnera.androidphone.ui.live;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.Date;

public class LiveAlarmReceiver extends BroadcastReceiver{

    private static final String LIVE_ALARM_ACTION = "android.intent.action.LIVE_ALARM_PPTV";

    public static void setLiveAlarm(Context context, String vid, String title, String live_start_time, int view_from, int requestCode){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(LIVE_ALARM_ACTION); // 新建意图
        intent.putExtra("vid", vid);
        intent.putExtra("title", title);
        intent.putExtra("start_time", live_start_time);
        intent.putExtra("view_from", view_from);
        // PendingIntent matching compares the action and requestCode but not the extras. With
        // flags 0, an existing match is returned with its old extras, so each programme needs its
        // own requestCode.
        PendingIntent pstartIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        // If the start time cannot be parsed, the result is null and no alarm is set, although the
        // PendingIntent above has already been created.
        Date startTime = ParseUtil.parseDate(live_start_time, "yyyy-MM-dd HH:mm:ss");
        if(startTime != null){
            am.set(AlarmManager.RTC_WAKEUP, startTime.getTime(),pstartIntent);
        }
    }

    public static void cancelLiveAlarm(Context context, String vid, String title, String live_start_time, int view_from, int requestCode){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(LIVE_ALARM_ACTION); // 新建意图
        intent.putExtra("vid", vid);
        intent.putExtra("titile", title);
        intent.putExtra("start_time", live_start_time);
        intent.putExtra("view_from", view_from);
        // Extras play no part in matching here; the alarm is found by action and requestCode
        // alone.
        PendingIntent pstartIntent = PendingIntent.getBroadcast(context, requestCode,intent, 0);
        am.cancel(pstartIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if(intent != null && LIVE_ALARM_ACTION.equals(intent.getAction())){
            LogUtils.error("broadcast:onReceive");
        }
    }
}
