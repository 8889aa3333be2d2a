/*
 * Plays a channel from the sub-list: it posts the channel's live event on the default EventBus,
 * starts the launcher, then tells the adapter of the click with the value 1.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.view.View;

import com.android.pplauncher3.Launcher;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.LiveAlarmEvent;

import de.greenrobot.event.EventBus;

class SearchVideoPlayClickListener implements View.OnClickListener {
	final SearchVideoSubAdapter adapter;

	private final ChannelInfo channel;

	SearchVideoPlayClickListener(SearchVideoSubAdapter adapter, ChannelInfo channel) {
		this.adapter = adapter;
		this.channel = channel;
	}

	@Override
	public void onClick(View v) {
		// Site id and vid are cast to int, and the event goes out before the launcher activity
		// starts.
		EventBus.getDefault().post(new LiveAlarmEvent((int)channel.getSiteid(),
				(int) channel.getVid(), 4, null, 0, false));

		Intent intent2 = new Intent(adapter.context, Launcher.class);
		adapter.context.startActivity(intent2);
		adapter.notifyItemClick(channel, 1);
	}
}
