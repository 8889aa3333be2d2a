/*
 * Broadcast receiver for the folder screen that handles three download actions. The notify action
 * requeries the activity's cursor and runs afterLoad. The full and not-exist actions each show a
 * short toast, and any other action is ignored.
 */
package com.zalnera.androidphone.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.pplauncher3.R;

class DownloadFolderReceiver extends BroadcastReceiver {

	final DownloadFolderActivity activity;
	
	DownloadFolderReceiver(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 界面刷新
		if ("android.intent.action.DOWNLOAD_NOTIFY_PPTV"
				.equals(intent.getAction())) {
			// The cursor may still be null before it is loaded; afterLoad runs either way.
			if (activity.cursor != null) {
				activity.cursor.requery();
			}
			activity.afterLoad();
		} else if ("android.intent.action.DOWNLOAD_FULL_PPTV".equals(intent
				.getAction())) {
			Toast.makeText(context, R.string.download_directory_full,
					Toast.LENGTH_SHORT).show();
		} else if ("android.intent.action.DOWNLOAD_NOTEXSIT_PPTV"
				.equals(intent.getAction())) {
			Toast.makeText(context, R.string.download_directory_notexsit,
					Toast.LENGTH_SHORT).show();
		}
	}

}
