/*
 * Routes every selected video into ChannelDetailFragment.playVideoWithCheck with no view and
 * autoplay set to true, so network and autoplay settings decide whether it starts.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.Video;

class PlayVideoListener implements VideoSelectListener2 {

    final ChannelDetailFragment owner;

    PlayVideoListener(ChannelDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onVideoSelected(final Video video) {
        owner.playVideoWithCheck(video, null, true);
    }

}
