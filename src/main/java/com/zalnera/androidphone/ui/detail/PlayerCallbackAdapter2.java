/*
 * Passes VideoPlayerFragment playback events back to ChannelDetailFragment. Begin and resume turn
 * the accelerometer listener on and hide the recommendation cover; stop turns it off and shows the
 * cover; pause only turns it off; completion also leaves full screen. Buffer, controls and
 * video-change callbacks do nothing, and onToggleFullScreen flips between full and half mode.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.b.PlayMode;

class PlayerCallbackAdapter2 implements VideoPlayerFragment.Callback {

    final ChannelDetailFragment owner;

    PlayerCallbackAdapter2(ChannelDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPlayComplete() {
        owner.disableSensor();
        // Completion also returns to half mode with portrait locked, and the cover is shown again.
        owner.exitFullScreen();
        owner.slideCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayBegin() {
        owner.enableSensor();
        owner.slideCover.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStop() {
        owner.disableSensor();
        owner.slideCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayResume() {
        owner.enableSensor();
        owner.slideCover.setVisibility(View.GONE);
    }

    @Override
    public void onPlayPause() {
        // The cover stays hidden on pause, unlike on stop.
        owner.disableSensor();
    }

    @Override
    public void onPlayNext() {

    }

    @Override
    public void showControls() {

    }

    @Override
    public void onBufferEnd() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onVideoItemChanged(VideoItem arg0) {

    }

    @Override
    public void onVideoChanged(Video video) {

    }

    @Override
    public void onToggleFullScreen(MediaControllerBase.ControllerMode controllerMode) {
        // displayMode: 0 全屏  1 卡片
        if (owner.orientationHelper.getMode() != PlayMode.MODE_FULLPLAY) {
            // 全屏
            owner.orientationHelper.setTargetMode(PlayMode.MODE_FULLPLAY);
            // The controllerMode argument is ignored; the detector's current mode decides, and
            // true makes updateLayoutMode request landscape before the lock is set.
            owner.updateLayoutMode(true);
            if (owner.orientationHelper != null) {
                owner.orientationHelper
                        .setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (owner.orientationHelper.getMode() != PlayMode.MODE_HALFPLAY) {
            // 非全屏
            owner.orientationHelper.setTargetMode(PlayMode.MODE_HALFPLAY);
            // Reached whenever the current mode is full, because every other mode was taken by the
            // first test.
            owner.updateLayoutMode(true);
            if (owner.orientationHelper != null) {
                owner.orientationHelper
                        .setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
