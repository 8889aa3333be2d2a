/*
 * Captures one downloaded row's video id, channel id, file path and title, and passes each change
 * of that row's checkbox, together with those values, to DownloadedListAdapter.setItemSelected.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CompoundButton;

class DownloadedCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadedListAdapter adapter;
	private final long videoId;
	private final long channelId;
	private final String filePath;
	private final String title;

	DownloadedCheckedListener(DownloadedListAdapter adapter, long videoId, long channelId, String filePath,
			String title) {
		super();
		this.adapter = adapter;
		this.videoId = videoId;
		this.channelId = channelId;

		this.filePath = filePath;
		this.title = title;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.setItemSelected(videoId, channelId, filePath, title,
				isChecked);

	}

}
