/*
 * Dialog button handler that resumes all download tasks through DownloadManager, but only when
 * DownloadHelper.check passes for the owner's context; the button pressed is not examined.
 */
package com.zalnera.androidphone.ui.download;

import android.content.DialogInterface;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;

class ResumeAllClickListener implements DialogInterface.OnClickListener {

	final DownloadListFragment owner;

	ResumeAllClickListener(DownloadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {

		if (DownloadHelper.check(owner.context, true,
				false, null, null, false)) {
			DownloadManager.getInstance(owner.context).resumeAllTask(true);
		}
	}

}
