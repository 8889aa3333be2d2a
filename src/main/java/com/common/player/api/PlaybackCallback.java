/*
 * Callback contract for player events; integer codes, positions and states are passed through
 * without their meaning being defined here, and isSupported lets the implementer answer feature
 * queries.
 */
package com.common.player.api;

public abstract interface PlaybackCallback
{
    public abstract void onStart();

    public abstract void onError(int errorCode);

    public abstract void onSeek(int position);

    public abstract void onPause();

    public abstract void onBufferChange(int percent);

    public abstract void onVolumeChange(int volume);

    public abstract void onStop();

    public abstract boolean isSupported(int feature);

    public abstract void onComplete();

    public abstract void onStateChange(int state);

    public abstract void onProgress(int progress);
}
