/*
 * Dialog click handler that opens a video's URL in whatever app handles ACTION_VIEW, then sends
 * the prepared play report asynchronously.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;

class ExternalPlayClickListener implements DialogInterface.OnClickListener {

	final ChannelDetailActivity activity;
	private final Video video;
	private final Intent playIntent;
	private final PlayEventRecord statsRecord;

	ExternalPlayClickListener(ChannelDetailActivity activity, Video video, Intent playIntent, PlayEventRecord statsRecord) {
		this.activity = activity;
		this.video = video;
		this.playIntent = playIntent;
		this.statsRecord = statsRecord;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button runs this, since which is not checked; an empty URL opens nothing and sends
		// no report.
		if (!TextUtils.isEmpty(video.url)) {
			playIntent.setAction(Intent.ACTION_VIEW);
			playIntent.setData(Uri.parse(video.url));
			activity.startActivity(playIntent);
			DacSender.create(activity.getApplicationContext()).sendDefaultAsync(statsRecord);
		}
	}
}
