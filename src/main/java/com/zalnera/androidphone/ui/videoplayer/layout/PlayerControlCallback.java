/*
 * Calls that the player controls use to drive playback and its display: loading, progress, control
 * visibility, volume, brightness, lock state, seeking, play toggling and release.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

public interface PlayerControlCallback {

	void setLoading(boolean loading);

	void setProgress(int i, int buff);

	void hideControls();

	void setVolume(int i);

	void setLocked(boolean locked);

	void setPlaybackState(int type, boolean loading);

	void setBrightness(int brightness);

	int getCurrentPosition();

	void seekTo(int pos);

	void showControls();

	int getBufferedPercent();

	void togglePlay();

	boolean isPlaying();

	int getDuration();

	void release();

}
