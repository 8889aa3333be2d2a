/*
 * Click handler that builds a delete dialog through DeleteDialogHelper and shows it on the
 * activity's platform fragment manager under the tag dialog.
 */
package com.zalnera.androidphone.ui.download;

import android.app.DialogFragment;
import android.view.View;

class DownloadFolderDialogClickListener implements View.OnClickListener {

	final DownloadFolderActivity activity;

	DownloadFolderDialogClickListener(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The result is cast to the platform DialogFragment, not the support one, to match
		// getFragmentManager below.
		DialogFragment deleteDialog = (DialogFragment) new DeleteDialogHelper()
				.createDelegate(false);
		deleteDialog.show(activity.getFragmentManager(), "dialog");
	}

}
