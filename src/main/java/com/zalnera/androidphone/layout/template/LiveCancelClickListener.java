/*
 * Cancels a live-programme reservation when clicked. It looks up the stored reservation by
 * programme id and start time. Only if a record exists with status 1 does it restore the reserve
 * button's text and style, cancel the scheduled alarm, delete the record, rebind the item status
 * and log an event.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

class LiveCancelClickListener implements View.OnClickListener {
	
    final LiveRecomTemplate template;
	private final ScheduleItem programme;
	private final TextView reserveView;
	private final View itemView;

	LiveCancelClickListener(LiveRecomTemplate paramLiveRecomTemplate, ScheduleItem paramProgramme, TextView paramTextView, View paramView) {
	    this.template = paramLiveRecomTemplate;
		this.programme = paramProgramme;
		this.reserveView = paramTextView;
		this.itemView = paramView;
	}

	public void onClick(View paramView) {
	    // The start time gets ":00" appended, the same key format LiveReserveClickListener uses
	    // when saving, so both listeners address the same record.
	    int id = this.template.database.findReserveId(this.programme.getId(), this.programme.getStartTime() + ":00");
        int reserveStatus = this.template.database.getReserveStatus(this.programme.getId(), this.programme.getStartTime() + ":00");
        // A non-negative id and status 1 are both required; otherwise the click changes nothing.
        if (id > -1 && reserveStatus == 1) {
            this.reserveView.setText("预订");
            this.reserveView.setTextColor(this.template.context5.getResources().getColorStateList(R.color.default_button_textcolor));
            this.reserveView.setBackgroundResource(R.drawable.default_button_background);
            LiveAlarmReceiver.cancelLiveAlarm(this.template.context5, this.programme.getId(), this.programme.getName(), this.programme.getStartTime() + ":00", this.template.position, id);
            this.template.database.deleteReserve(this.programme.getId(), this.programme.getStartTime() + ":00");
            this.template.bindStatus(this.itemView, this.programme);
            AccountUtils.logEvent(this.template.context5, "live_alarm_cancel");
        }
	}
}
