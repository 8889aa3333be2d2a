/*
 * Reloads the currently shown list fragment when the local video scan completes; other actions,
 * and a missing current fragment, are ignored.
 */
package com.zalnera.androidphone.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadListScanReceiver extends BroadcastReceiver {

	final DownloadListActivity activity;

	DownloadListScanReceiver(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.local.video.scan.complete".equals(intent.getAction())) {
			DownloadListFragment fragment = activity.currentFragment();
			if (fragment != null) {
				fragment.reload();
			}
		}
	}

}
