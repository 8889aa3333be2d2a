/*
 * Events a player reports to its owner: prepared, progress, errors, completion, status changes and
 * pause.
 */
package com.zalnera.androidphone.ui.videoplayer;

public interface PlaybackCallback {
    void onPrepared();

    void onPlayProgress(int progress);

    void onPlayError(int what, int extra, int errorType);

    void onPlayComplete(boolean afterPrepared);

    void onStatusChanged(int status);

    void onPause();
}
