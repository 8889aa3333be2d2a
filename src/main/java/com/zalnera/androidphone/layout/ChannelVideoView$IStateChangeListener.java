package com.zalnera.androidphone.layout;

/**
 * Told the player's states as ChannelVideoView moves through them: 0 start, 7 playing, 8 paused,
 * 10 stopped, 11 prepared, 701 buffering.
 */
public interface ChannelVideoView$IStateChangeListener {

    void onPreparing();

    void onStateChanged(int status);

    void onRetry();

    /** A preview (trial) item began to play. */
    void onPreviewStart();
}
