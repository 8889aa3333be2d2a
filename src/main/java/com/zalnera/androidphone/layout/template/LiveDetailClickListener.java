/*
 * Click handler holding one schedule item; each click asks the live recommendation template to add
 * an alarm for that programme.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

import com.zalnera.android.data.model.ScheduleItem;

class LiveDetailClickListener implements View.OnClickListener {
	
	private final ScheduleItem programme;
	final LiveRecomTemplate template;
	
	LiveDetailClickListener(LiveRecomTemplate liveRecomTemplate, ScheduleItem paramProgramme) {
		this.template = liveRecomTemplate;
		this.programme = paramProgramme;
	}

	public void onClick(View paramView) {
		this.template.addAlarm(this.programme);
	}
}
