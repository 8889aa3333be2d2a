/*
 * Ties one DownloadInfo to a downloading row's checkbox, so each check change marks that download
 * selected or deselected through the adapter's setItemSelected.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CompoundButton;

import com.zalnera.android.download.provider.DownloadInfo;

class DownloadingCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadingListAdapter adapter;
	private final DownloadInfo info;

	DownloadingCheckedListener(DownloadingListAdapter adapter, DownloadInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.setItemSelected(info, isChecked);

	}

}
