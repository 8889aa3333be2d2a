/*
 * Tap handler for the downloading tab that passes the tapped task to controlTask, which pauses or
 * resumes it according to its control value.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.download.provider.DownloadInfo;

class DownloadingItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadListFragment fragment;

	DownloadingItemClickListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Skips any position the current task list does not cover, since refreshTasks replaces
		// that list.
		if (fragment.tasks != null && fragment.tasks.size() > position) {
			fragment.controlTask((DownloadInfo) fragment.tasks.get(position));
		}
	}
}
