/*
 * Dialog button handler that controlTask creates for one task. When pressed it runs
 * DownloadHelper.check again, this time with no listener, and resumes the task only if the check
 * passes.
 */
package com.zalnera.androidphone.ui.download;

import android.content.DialogInterface;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

class ResumeConfirmListener implements DialogInterface.OnClickListener {

	final DownloadListFragment fragment;
	private final DownloadInfo task;

	ResumeConfirmListener(DownloadListFragment fragment, DownloadInfo task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The last argument flags a video/virtual task, as in the first check in controlTask.
		if (DownloadHelper.check(fragment.context, true, false, null, null, "video/virtual".equals(task.mMimeType))) {
			DownloadManager.getInstance(fragment.context).resumeTask(
					task.mId);
		}
	}
}
