/*
 * One item click listener for every tab of DownloadListFragment. It picks the adapter and click
 * listener by tabType. In edit mode it toggles the tapped row's selection instead of opening or
 * controlling it.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadListFragment fragment;

	FragmentItemClickListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.tabType == 0) {
			if (fragment.editMode) {
				fragment.downloadedAdapter.toggleCheckbox(parent, view,
						position, id);
			} else {
				fragment.downloadedClickListener.onItemClick(parent, view,
						position, id);
			}
		} else if (fragment.tabType == 1) {
			if (fragment.editMode) {
				fragment.downloadingAdapter.toggleCheckbox(parent, view,
						position, id);
			} else {
				// On the downloading tab this reaches DownloadingItemClickListener, which pauses
				// or resumes the task.
				fragment.downloadingClickListener.onItemClick(parent, view,
						position, id);
			}
		} else if (fragment.tabType == 2) {
			if (fragment.editMode) {
				// The local adapter names its toggle onItemToggled; the other two adapters use
				// toggleCheckbox.
				fragment.localAdapter.onItemToggled(parent, view, position, id);
			} else {
				fragment.localClickListener.onItemClick(parent, view, position,
						id);
			}
		}

	}
}
