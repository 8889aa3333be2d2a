/*
 * Select-all button handler: when every item is selected it clears the selection, otherwise it
 * selects all; it does nothing before the activity has an adapter.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;

class DownloadFolderToggleClickListener implements View.OnClickListener {

	final DownloadFolderActivity activity;

	DownloadFolderToggleClickListener(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.adapter == null) {
			return;
		}
		if (activity.adapter.isAllSelected()) {
			activity.adapter.clearSelection();
		} else {
			activity.adapter.selectAll();
		}
	}
}
