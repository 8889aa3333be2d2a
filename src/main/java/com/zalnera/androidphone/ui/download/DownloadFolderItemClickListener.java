/*
 * Routes list taps on the folder screen by the activity's edit mode.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;
import android.widget.AdapterView;

class DownloadFolderItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadFolderActivity activity;

	DownloadFolderItemClickListener(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a tap toggles the row's checkbox in the adapter; otherwise it goes to the
		// activity's normal item click listener.
		if (activity.editMode) {
			activity.adapter.toggleCheckbox(parent, view, position, id);
		} else {
			activity.clickListener.onItemClick(parent, view, position, id);
		}
	}

}
