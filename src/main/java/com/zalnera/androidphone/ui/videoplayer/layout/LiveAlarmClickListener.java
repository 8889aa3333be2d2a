/*
 * Toggles a reservation for one live program when clicked. If the program is not subscribed, it
 * saves a row in adapter.reservationDb, keyed by channel id and "date startTime", and if that
 * succeeds it sets an alarm carrying the returned row id. If it is subscribed, it looks up the
 * reservation id, deletes the row, and cancels the alarm only when both steps succeed. Each
 * successful path logs an analytics event, and every click ends by refreshing the adapter.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

import java.util.Date;

class LiveAlarmClickListener implements View.OnClickListener {
    private final String channel;
    /**
     * Captured when the listener is built and never changed, so it alone decides which branch
     * every click of this listener takes.
     */
    private final boolean subscribe;
    private final String date;
    private final String startTime;
    private final String endTime;
    final LiveSelectAdapter adapter;

    LiveAlarmClickListener(LiveSelectAdapter adapter, boolean subscribe, String channel,
                            String date, String startTime, String endTime) {
        this.adapter = adapter;
        this.subscribe = subscribe;
        this.channel = channel;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onClick(View view) {
        if(!subscribe){
			long ret = -1;//预约数据库操作返回码
			// Start and end are stored as "date time" strings, together with the current time in
			// milliseconds; a return of -1 counts as failure.
			ret = adapter.reservationDb.saveReserve(String.valueOf(adapter.channelId), channel, 
        			 date + " " + startTime, date + " " + endTime,
        			 new Date().getTime(), 1, "", adapter.channelName);
			if (ret > -1) {
				// The alarm is keyed by the saved row id, converted from long to int by way of its
				// string form.
				LiveAlarmReceiver.setLiveAlarm(adapter.context, String.valueOf(adapter.channelId),
						channel, date + " " + startTime, 32, ParseUtil.parseInt(ret + ""));//设置闹钟
	        	AccountUtils.logEvent(adapter.context, "live_alarm_click");
			}
		}else{
			int resultCode = 0;//取消预约请求返回码
			int alarmCode = 0;//预约数据库操作返回码
			// The id is read before the row is deleted, and the alarm is cancelled with that id.
			resultCode = adapter.reservationDb.findReserveId(String.valueOf(adapter.channelId), date + " " + startTime);
			alarmCode = adapter.reservationDb.deleteReserve(String.valueOf(adapter.channelId), date + " " + startTime);
			// Cancels only when the id was found and the delete reports exactly 1.
			if (resultCode > -1 && alarmCode == 1) {
				LiveAlarmReceiver.cancelLiveAlarm(adapter.context, 
						String.valueOf(adapter.channelId), channel, date + " " + startTime, 32, resultCode);//取消闹钟
				adapter.notifyDataSetChanged();
	        	AccountUtils.logEvent(adapter.context, "live_alarm_cancel");
			}
		}
        // Runs on every click, failures included, so a successful cancel refreshes the adapter
        // twice.
        adapter.notifyDataSetChanged();
    }
}
