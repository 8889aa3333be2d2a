/*
 * Captures one local video row's id and file path, and reports each change of that row's checkbox
 * to the adapter's setItemChecked, which adds or removes the pair.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CompoundButton;

class LocalCheckedListener implements
CompoundButton.OnCheckedChangeListener {

	final LocalListAdapter adapter;
	private final long videoId;
	private final String path;

	LocalCheckedListener(LocalListAdapter adapter,
			long videoId, String path) {
		super();
		this.adapter = adapter;
		this.videoId = videoId;
		this.path = path;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.setItemChecked(videoId, path, isChecked);

	}

}
