/*
 * LiveSelectCallback that writes the selected title, vid, note and now-playing value into the held
 * VideoItem in place, asks controlCall to play that item and then calls isPlaying on the layout.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import com.zalnera.android.data.model.VideoItem;

class TitleSaveCallback implements LiveSelectCallback {
    private final VideoItem video;
    final PlayerLayout panel;

    TitleSaveCallback(PlayerLayout panel, VideoItem video) {
        this.panel = panel;

        this.video = video;
    }

    @Override
    public void onSelect(String title, String vid, String note, String nowPlay) {
        video.vidNote = note;
        video.vidTitle = title;
        video.vidCode = vid;
        video.setNowPlay(nowPlay);
        panel.controller2.controlCall.playVideoItem(video);
        panel.isPlaying();

    }
}
