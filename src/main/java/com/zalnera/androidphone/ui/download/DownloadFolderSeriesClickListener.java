/*
 * Click handler that ends edit mode and opens the series selection screen. It passes the channel
 * id, the channel detail when present, and the site id read from the first cursor row.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.network.ParseUtil;

class DownloadFolderSeriesClickListener implements View.OnClickListener {

	final DownloadFolderActivity activity;

	DownloadFolderSeriesClickListener(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(false);
		Intent intent = new Intent(activity, DownloadSeriesSelectActivity.class);
		// The channel id is made into a string and then parsed back, so the extra is always a
		// long.
		intent.putExtra("channel_vid", ParseUtil.parseLong(activity.channelId
				+ ""));
		if (activity.channelDetail != null) {
			intent.putExtra("detail", activity.channelDetail);
		}
		if (activity.cursor != null && activity.cursor.getCount() != 0) {
			activity.cursor.moveToFirst();
			int colIndex = activity.cursor
					.getColumnIndexOrThrow("virtual_siteid");
			intent.putExtra("siteid", activity.cursor.getString(colIndex));
			// Moving back from the first row leaves the cursor positioned before the first row.
			activity.cursor.moveToPrevious();
		}
		activity.startActivity(intent);
	}

}
