/*
 * Relays adapter state to DownloadListActivity: an emptied list ends edit mode, and each
 * selection-count change updates the delete button with the count and an all-selected flag.
 */
package com.zalnera.androidphone.ui.download;

class DownloadListEditListener implements AdapterStateListener {

	final DownloadListActivity activity;

	DownloadListEditListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmpty() {
		activity.setEditMode(false);
	}

	@Override
	public void onCountChanged(int selected, boolean all) {
		activity.updateDeleteButton(selected, all);
	}

}
