/*
 * Dialog click handler that starts virtual play of the stored video's URL with the intent and play
 * report prepared before the prompt was shown.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;

class VirtualPlayClickListener implements DialogInterface.OnClickListener {
	
	final ChannelDetailActivity activity;
	private final PlayEventRecord statsRecord;
	private final Intent playIntent;
	private final Video video;

	VirtualPlayClickListener(ChannelDetailActivity activity, PlayEventRecord statsRecord, Intent playIntent, Video video) {
		this.activity = activity;
		this.statsRecord = statsRecord;
		this.playIntent = playIntent;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button runs this, since which is not checked.
		activity.startVirtualPlay(statsRecord, playIntent, video.url);
	}
}
