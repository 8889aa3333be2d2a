/*
 * Starts playback of a search result's channel. It posts a live event built from the item's id on
 * the default EventBus, brings up the launcher, then reports the pick. Page size comes from the
 * caller, and the report marks source 1 and whether type was 1.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.view.View;

import com.android.pplauncher3.Launcher;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.search.model.VideoDetail;
import com.zalnera.androidphone.LiveAlarmEvent;

import de.greenrobot.event.EventBus;

class PlayChannelClickListener implements View.OnClickListener {
	final SearchResultListAdapter adapter;

	private final VideoDetail item;
	private final int position;
	private final int pageSize;
	private final int type;
	
	PlayChannelClickListener(SearchResultListAdapter adapter, VideoDetail item, int position, int pageSize, int type) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
		this.pageSize = pageSize;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		ChannelInfo channel = new ChannelInfo(item.id);
		// The event is posted before the launcher starts, with the site id and vid narrowed to
		// int.
		EventBus.getDefault().post(new LiveAlarmEvent((int)channel.getSiteid(),
				(int) channel.getVid(), 4, null, 0, false));

		Intent intent = new Intent(adapter.appContext, Launcher.class);
		adapter.appContext.startActivity(intent);

		if (adapter.pageChangeListener != null) {
			// pageSize must be above zero. With pageSize 20 and position 45, page is 45/20+1 = 3
			// and index is 45-40+1 = 6.
			int channelPage = position / pageSize + 1;
			int channelIndex = position - (channelPage - 1) * pageSize + 1;
			boolean isRecommended = type == 1;
			adapter.pageChangeListener.onChannelSelected(0, item.isVirtual? 1 : 0, item.id, item.title, channelPage, channelIndex, 1, isRecommended);
		}
	}
}
