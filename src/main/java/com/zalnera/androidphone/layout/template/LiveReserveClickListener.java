/*
 * Reserves a live programme when clicked. It saves a reservation record with the programme's id,
 * name, start and end times, the current time, status 1, subtitle and URL. If the save returns a
 * non-negative id, it switches the button to its reserved look, schedules an alarm under that id,
 * rebinds the item status and logs an event.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

import java.util.Date;

class LiveReserveClickListener implements View.OnClickListener {
    
    final LiveRecomTemplate template;
    private final ScheduleItem programme;
    private final TextView reserveView;
    private final View itemView;

    LiveReserveClickListener(LiveRecomTemplate paramLiveRecomTemplate, ScheduleItem paramProgramme, TextView paramTextView, View paramView) {
        this.template = paramLiveRecomTemplate;
        this.programme = paramProgramme;
        this.reserveView = paramTextView;
        this.itemView = paramView;
    }
    
    @Override
    public void onClick(View paramView) {
        // Both times get ":00" appended, the same key format the cancel listener uses to find and
        // delete this record.
        long id = this.template.database.saveReserve(this.programme.getId(), this.programme
                .getName(), this.programme.getStartTime() + ":00", this.programme
                .getEndTime() + ":00", new Date().getTime(), 1,
                this.programme.getSubName(), this.programme.getUrl());
        if (id > -1) {
            this.reserveView.setText("已预订");
            this.reserveView.setTextColor(this.template.context5.getResources().getColor(R.color.live_unreserve));
            this.reserveView.setBackgroundResource(R.drawable.blue_solid_background);
            // The long row id is turned into an int through its decimal string for the alarm call.
            LiveAlarmReceiver.setLiveAlarm(this.template.context5, this.programme.getId(), this.programme.getName(), this.programme.getStartTime() + ":00", this.template.position, ParseUtil.parseInt(id + ""));
            this.template.bindStatus(this.itemView, this.programme);
            AccountUtils.logEvent(this.template.context5, "live_alarm_click");
        }
    }
}
