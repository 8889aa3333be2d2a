/*
 * Adapts the player's PlaybackCallback to the fragment; only the error, pause and prepare events
 * do any work.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaybackCallback;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayManager;

class PlayerCallbackAdapter implements PlaybackCallback {
    final VideoPlayerFragment fragment;

    PlayerCallbackAdapter(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onPlayError(final int type, int arg1, int arg2) {
        // The status text is read on the calling thread, and the error handling is posted to the
        // fragment's handler.
        final String msg = fragment.videoView.getStatus();
        fragment.handler.post(new PlayErrorRunnable(this, type, msg));
    }

    @Override
    public void onPlayComplete(boolean shutdown) {

    }

    @Override
    public void onPlayProgress(int percents) {

    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onPause() {
        // Any popup dialog is dismissed before the shown format is refreshed from the current
        // bitrate.
        if (fragment.popupDialog != null) {
            fragment.popupDialog.dismiss();
        }
        fragment.controller.updateFormat(fragment.videoView.getBitrateValue());
    }

    @Override
    public void onPrepared() {
        // During audio back-play, the notification is refreshed for this fragment.
        if (fragment.audioBackPlay) {
            AudioBackPlayManager mgr = AudioBackPlayManager.getInstance();
            mgr.updateNotificationFor(fragment);
        }
        // Marks the fragment completed, which PlayerStateListener reads at stop to store the
        // duration as the last position, and then tells the host callback.
        fragment.completed = true;
        if (null != fragment.callback) {
            LogUtils.debug("mCallback onCompletion!!!");
            fragment.callback.onPlayComplete();
        }

        fragment.lastPosition = fragment.duration / 1000L;
    }

}
