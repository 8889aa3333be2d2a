/*
 * Handles a tap on a recommended channel: it posts a LiveAlarmEvent on the default EventBus with
 * the channel's site id and vid, opens the Launcher activity through the recommend view's context,
 * then reports the click with the item's variant and list position.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.view.View;

import com.android.pplauncher3.Launcher;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.MediaVariant;
import com.zalnera.androidphone.LiveAlarmEvent;

import de.greenrobot.event.EventBus;

class ChannelClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    private final ChannelInfo channelInfo;
    private final MediaVariant videoInfo;
    private final int position;

    ChannelClickListener(RecommendAdapter adapter, ChannelInfo channelInfo, MediaVariant videoInfo, int position) {
        this.adapter = adapter;
        this.channelInfo = channelInfo;
        this.videoInfo = videoInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both ids are cast to int before they go into the event.
        EventBus.getDefault().post(new LiveAlarmEvent((int) channelInfo.getSiteid(), (int) channelInfo.getVid(), 4, null, 0, false));
        Intent intent = new Intent(adapter.recommendView.context, Launcher.class);
        adapter.recommendView.context.startActivity(intent);

        this.adapter.recommendView.reportItemClick(videoInfo, this.position);
    }

}
