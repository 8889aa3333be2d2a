/*
 * Dialog click listener that carries the play record, intent and video prepared in
 * ChannelDetailFragment.playVideo for the mobile-data prompt, and launches that intent through
 * launchIntent when clicked.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;

class ContinuePlayClickListener implements DialogInterface.OnClickListener {

    final ChannelDetailFragment owner;
    private final PlayEventRecord videoRecord;
    private final Intent playIntent;
    private final Video playVideo;

    ContinuePlayClickListener(ChannelDetailFragment fragment, PlayEventRecord record, Intent intent, Video video) {
        owner = fragment;
        videoRecord = record;
        playIntent = intent;
        playVideo = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any click routed here launches, passing the video's
        // URL as the name.
        owner.launchIntent(videoRecord, playIntent, playVideo.url);
    }
}
