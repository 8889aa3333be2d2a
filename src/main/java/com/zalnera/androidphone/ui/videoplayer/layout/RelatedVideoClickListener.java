/*
 * Item click handler for the episode list: takes the clicked FlaggedVideo from selectAdapter,
 * marks its flags pending when it has any, passes it to controlCall.selectFlaggedVideo and then
 * calls isPlaying on the layout.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.FlaggedVideo;

class RelatedVideoClickListener implements AdapterView.OnItemClickListener {
    final PlayerLayout panel;

    RelatedVideoClickListener(PlayerLayout panel) {
        this.panel = panel;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FlaggedVideo item = panel.selectAdapter.getEpisode(position);
        // Positions without an episode are ignored.
        if (item != null) {
            if (item.getFlags() != null) {
                item.getFlags().setPending(true);
            }
            panel.controller2.controlCall.selectFlaggedVideo(item);
            panel.isPlaying();
        }
    }
}
