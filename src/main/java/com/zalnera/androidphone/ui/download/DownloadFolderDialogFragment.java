/*
 * Support-library dialog fragment that leaves dialog building to a DeleteDialogHelper. On each
 * attach the helper is given the activity as its listener. onCreateDialog then asks the helper to
 * build the dialog for that activity.
 */
package com.zalnera.androidphone.ui.download;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DownloadFolderDialogFragment extends DialogFragment {

	final DeleteDialogHelper factory;

	/** The system restores the fragment through this; attach hands the helper its listener again. */
	public DownloadFolderDialogFragment() {
		this(new DeleteDialogHelper());
	}

	/**
	 * Lets a caller supply its own helper; a restored fragment instead gets a fresh one from the
	 * public constructor.
	 */
	DownloadFolderDialogFragment(DeleteDialogHelper factory) {
		super();
		this.factory = factory;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs on every attach, so a re-created fragment's new helper is pointed at the current
		// activity.
		factory.attachListener(activity);
	}



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return factory.createDialog(getActivity(), savedInstanceState);
	}
}
