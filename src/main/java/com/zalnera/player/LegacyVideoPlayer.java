/*
 * Adapts android.media.MediaPlayer to the AbstractVideoPlayer contract. open builds a new
 * MediaPlayer, registers this instance for the prepared event and a separate listener object for
 * each other event, and then starts asynchronous preparation. When preparation ends, onPrepared
 * allows pause and seeking in both directions before it notifies. The mediaPlayer field is the
 * state that every control and query shares. Each of them checks it first, and release clears it.
 */
package com.zalnera.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * Player backed by android.media.MediaPlayer. It handles prepared itself; the Legacy*Listener
 * classes pass the other events on. Queries return 0 or false before open and after release.
 */
public class LegacyVideoPlayer extends AbstractVideoPlayer implements MediaPlayer.OnPreparedListener {

	/**
	 * Set only by open and cleared by release; every method below tests it against null before
	 * touching the player.
	 */
	MediaPlayer mediaPlayer;

	LegacyVideoPlayer(Context context)
	{
		super(context);
	}

	@Override
	public boolean open(SurfaceHolder holder, Uri uri, boolean isLive) throws Exception {
		// Each open replaces the field with a fresh instance, so open must come before start,
		// seekTo or any query can act.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(new LegacyVideoSizeListener(this));
		mediaPlayer.setOnCompletionListener(new LegacyPreparedListener(this));
		mediaPlayer.setOnErrorListener(new LegacyErrorListener(this));
		mediaPlayer.setOnInfoListener(new LegacyInfoListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new LegacyBufferingListener(this));
		mediaPlayer.setOnSeekCompleteListener(new LegacyCompletionListener(this));
		// Reset before the source is set so that getBufferPosition starts at 0 for this stream
		// until the field is updated again.
		this.bufferPercent = 0;
		// setDataSource and the setters after it can throw; open declares throws Exception, so
		// those failures reach the caller instead of onError.
		mediaPlayer.setDataSource(this.context, uri);
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		// Success or failure arrives through onPrepared or onError.
		mediaPlayer.prepareAsync();
		// true only means preparation was started, not that the stream can play.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// android.media.MediaPlayer reports no capabilities, so all are allowed.
		canPause = true;
		canSeekBackward = true;
		canSeekForward = true;
		notifyPrepared();
	}

	@Override
	public void release() {
		// The null check makes a second release, or a release before open, do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean start() {
		if (mediaPlayer == null) {
			return false;
		}
		mediaPlayer.start();
		return true;
	}

	@Override
	public boolean pause() {
		if (mediaPlayer == null) {
			return false;
		}
		mediaPlayer.pause();
		return true;
	}

	@Override
	public boolean seekTo(int msec) {
		if (mediaPlayer == null) {
			return false;
		}
		mediaPlayer.seekTo(msec);
		return true;
	}

	@Override
	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPosition() {
		// bufferPercent lives in the base class; this method only masks it with 0 while no player
		// exists.
		return mediaPlayer == null ? 0 : this.bufferPercent;
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}
}
