/*
 * Plays a suggested short video's channel: it posts a live event built from channelId, starts the
 * launcher, then reports the click with the tip name and a one-based position.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.view.View;

import com.android.pplauncher3.Launcher;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.search.model.ShortVideo;
import com.zalnera.android.data.report2.ReportSender;
import com.zalnera.androidphone.LiveAlarmEvent;

import de.greenrobot.event.EventBus;

class TipsPlayClickListener implements View.OnClickListener {
	final TipsAdapter adapter;

	private final ShortVideo tip;
	private final int position;
	
	TipsPlayClickListener(TipsAdapter adapter, ShortVideo tip, int position) {
		this.adapter = adapter;
		this.tip = tip;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ChannelInfo channel = new ChannelInfo(tip.channelId);
		EventBus.getDefault().post(new LiveAlarmEvent((int)channel.getSiteid(),
				(int) channel.getVid(), 4, null, 0, false));

		Intent intent = new Intent(adapter.context, Launcher.class);
		adapter.context.startActivity(intent);
		
		// position + 1 reports the first tip as 1.
		ReportSender.sendAdClick(adapter.context, tip.name, position + 1);
	}
}
