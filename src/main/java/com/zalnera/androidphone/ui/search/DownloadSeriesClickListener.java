/*
 * Opens the series download picker for one search result, then reports the pick to the adapter's
 * channel listener if one is set.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.search.model.VideoDetail;
import com.zalnera.androidphone.ui.download.DownloadSeriesSelectActivity;

class DownloadSeriesClickListener implements View.OnClickListener {
	final SearchResultListAdapter adapter;
	
	private final VideoDetail item;
	private final int position;
	
	DownloadSeriesClickListener(SearchResultListAdapter adapter, VideoDetail item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.appContext, DownloadSeriesSelectActivity.class);
		// The cast makes the extra a long, so the receiving screen must read it with the long
		// getter.
		intent.putExtra("channel_vid", (long) item.id);
		adapter.appContext.startActivity(intent);
		
		if (adapter.pageChangeListener != null) {
			// Pages are fixed at ten items, both counted from one: position 23 gives page 23/10+1
			// = 3 and index 23-20+1 = 4.
			int channelPage = position / 10 + 1;
			int channelIndex = position - (channelPage - 1) * 10 + 1;
			adapter.pageChangeListener.onChannelSelected(0, item.isVirtual? 1 : 0, item.id, item.title, channelPage, channelIndex, 0, false);
		}
	}
}
