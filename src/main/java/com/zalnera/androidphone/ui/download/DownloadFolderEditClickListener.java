/*
 * Click handler that puts the owning folder activity into edit mode; DownloadFolderEditListener
 * turns it off again when the list empties.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;

class DownloadFolderEditClickListener implements View.OnClickListener {

	final DownloadFolderActivity activity;

	DownloadFolderEditClickListener(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(true);
	}
}
