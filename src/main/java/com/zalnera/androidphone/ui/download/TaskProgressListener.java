/*
 * Download callback that refreshTasks registers for each task; every event except task add
 * rebuilds the task list. On success it also requeries the downloaded cursor and clears the
 * downloading selection. It then asks a hosting DownloadListActivity to refresh storage.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.android.download.extend.IDownloadListener;

class TaskProgressListener implements IDownloadListener {

	final DownloadListFragment fragment;

	TaskProgressListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int id, float progress, float speed) {
		// Each progress tick rebuilds the whole list and registers fresh listeners for every task.
		fragment.refreshTasks();
	}

	@Override
	public void onTaskAdd(int id) {
	}

	@Override
	public void onStart(int id) {
		fragment.refreshTasks();
	}

	@Override
	public void onPause(int id) {
		fragment.refreshTasks();
	}

	@Override
	public void onDelete(int id) {
		fragment.refreshTasks();
	}

	@Override
	public void onSuccess(int id) {
		fragment.refreshTasks();
		// The downloaded cursor is null unless this fragment is the downloaded tab.
		if (fragment.downloadedCursor != null) {
			fragment.downloadedCursor.requery();
		}
		fragment.downloadingAdapter.clearSelection();
		if(fragment.getActivity() instanceof DownloadListActivity) {
			((DownloadListActivity)fragment.getActivity()).refreshStorage();
		}
	}

	@Override
	public void onFailure(int id, int code) {
		fragment.refreshTasks();
	}


}
