/*
 * Wraps an android.ppmedia MediaPlayer behind AbstractVideoPlayer and tracks the latest instance
 * statically; create releases the previous one. open builds the engine, wires the seven Platform
 * adapters so engine callbacks reach the base class notify methods, and starts asynchronous
 * preparation, whose end PlatformPreparedListener reports. Each query and control method checks
 * for a missing engine and returns 0, false or null instead of touching it. The optional
 * controller is told of open, start, seek completion and release.
 */
package com.zalnera.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.ppmedia.MediaPlayer;
import android.view.SurfaceHolder;

import com.zalnera.android.util.LogUtils;

public class SystemMediaPlayer extends AbstractVideoPlayer {

	/**
	 * Optional hook, checked for null at every use; it is package-private so that
	 * PlatformSeekCompleteListener can call onSeek.
	 */
	PlayerController controller;

	/**
	 * Holds the most recent object from create; release clears it only when it still points to the
	 * releasing object.
	 */
	private static SystemMediaPlayer instance;
	
	/**
	 * The engine is created in open and set back to null in release; null means there is no
	 * playback session.
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * The adapters are created per instance and bound to this object, so engine callbacks land on
	 * this player's notify methods.
	 */
	private MediaPlayer.OnPreparedListener preparedListener2 = new PlatformPreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener2 = new PlatformCompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener2 = new PlatformErrorListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener2 = new PlatformBufferingListener(this);
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener2 = new PlatformVideoSizeListener(this);
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener2 = new PlatformSeekCompleteListener(this);
	private MediaPlayer.OnInfoListener infoListener2 = new PlatformInfoListener(this);

	/**
	 * constructor
	 * @param context
	 */
	private SystemMediaPlayer(Context context)
	{
		super(context);
	}
	
	/**
	 * Releases the previous instance, if any, and creates a new one.
	 */
	public static synchronized SystemMediaPlayer create(Context context)
	{
		// Releasing the old instance notifies its controller and frees its engine before the new
		// object takes the static slot.
		if (instance != null)
		{
			instance.release();
		}
		instance = new SystemMediaPlayer(context);
		return instance;
	}
	
    /**
     * Logs the current instance at error level and reports whether an object made by create is
     * still unreleased.
     */
    public static boolean hasInstance() {
        LogUtils.error("~~other->" +SystemMediaPlayer.instance);
    	return instance != null;
    }

	@Override
	public void release() {
		// The controller is told before the engine is freed.
		if (controller != null) {
			controller.onRelease();
		}

		if(mediaPlayer != null){
			// A failure while releasing the engine is logged and swallowed; the field is still
			// cleared, so later calls see no engine.
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
			mediaPlayer = null;
		}
		// The slot is compared with this object so that releasing an older object cannot drop a
		// newer instance made by create.
		if (instance == this)
		{
			instance = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#seekTo(int)
	 */
	@Override
	public boolean seekTo(int msec) {
		// Returns true once the request reaches the engine; the finished seek is reported later
		// through PlatformSeekCompleteListener.
		boolean result = false;
		if(null != mediaPlayer)
		{
			mediaPlayer.seekTo(msec);
			result = true;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#open(android.view.SurfaceHolder, android.net.Uri, boolean)
	 */
	@Override
	public boolean open(SurfaceHolder holder, Uri uri, boolean isLive) throws Exception {

		// Broadcasts a pause command on the music service command action before this player sets
		// up its own audio.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		this.context.sendBroadcast(i);
		// A fresh engine is created on every call to open.
		mediaPlayer = new MediaPlayer();
		if (controller != null) {
			controller.bindPlayer(this);
		}
		mediaPlayer.setOnPreparedListener(preparedListener2);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener2);
		mediaPlayer.setOnCompletionListener(completionListener2);
		mediaPlayer.setOnErrorListener(errorListener2);
		mediaPlayer.setOnInfoListener(infoListener2);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener2);
		// The buffer percent restarts at 0 for the new source, so getBufferPosition does not
		// report the previous source's value.
		this.bufferPercent = 0;
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener2);
		mediaPlayer.setDataSource(this.context, uri);
		mediaPlayer.setDisplay(holder, isLive);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		// Preparation finishes asynchronously; returning true only means setup was issued, and
		// readiness arrives through PlatformPreparedListener.
		mediaPlayer.prepareAsync();
		
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#start()
	 */
	@Override
	public boolean start() {
		// The controller is notified even when there is no engine and the method returns false.
		if (controller != null) {
			controller.onStart();
		}
		boolean result = false;
		
		if(null != mediaPlayer)
		{
			mediaPlayer.start();

			result = true;
		}
		return result;
	}

	@Override
	public void setAudioChannel(int channel) {
		// The channel is stored first so that PlatformPreparedListener can apply it after
		// preparation; it is also applied now when an engine exists and the channel is not -1, and
		// failures are only logged.
		super.setAudioChannel(channel);
		try {
			if (mediaPlayer != null && channel != -1) {
				mediaPlayer.selectAudioChannel(channel);
			}
		} catch (Exception ex) {
			LogUtils.error("~~~set audio type" + ex);
		}
	}
	
	@Override
	public boolean pause() {
		// Returns false without an engine, and true once the pause request has been passed on.
		boolean result = false;
		if(null != mediaPlayer)
		{
			mediaPlayer.pause();
			result = true;
		}
		return result;
	}

	@Override
	public int getDuration() {
		// Returns 0 when there is no engine.
		int duration = 0;
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#getSnapshot(int, int)
	 */
	@Override
	public Bitmap getSnapshot(int width, int height)
	{
		// Returns null without an engine; otherwise returns the engine's snapshot at the requested
		// width and height.
		Bitmap localBitmap = null;
		if (mediaPlayer != null)
		{	
			localBitmap = mediaPlayer.getSnapShot(width, height, 0, -1);
		}
		return localBitmap;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#getCurrentPosition()
	 */
	@Override
	public int getCurrentPosition() {
		// Returns 0 when there is no engine.
		int position = 0;
		if (mediaPlayer != null) {
			position = mediaPlayer.getCurrentPosition();
		}
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		boolean playing = false;
		if (mediaPlayer != null) {
			playing = mediaPlayer.isPlaying();
		}
		return playing;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#getBufferPosition()
	 */
	@Override
	public int getBufferPosition() {
		// Reports the percent stored from buffering callbacks, but 0 when there is no engine, for
		// example after release.
		int percent = 0;
		if (mediaPlayer != null) {
			percent = this.bufferPercent;
		}
		return percent;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#getVideoWidth()
	 */
	@Override
	public int getVideoWidth() {
		// A result of 0 makes ViewVideoSizeListener skip resizing.
		int width = 0;
		if (mediaPlayer != null) {
			width = mediaPlayer.getVideoWidth();
		}
		return width;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnera.player.AbstractVideoPlayer#getVideoHeight()
	 */
	@Override
	public int getVideoHeight() {
		// Returns 0 when there is no engine, like getVideoWidth.
		int height = 0;
		if (mediaPlayer != null) {
			height = mediaPlayer.getVideoHeight();
		}
		return height;
	}

	@Override
	public int getBufferingTime() {
		// Returns 0 when there is no engine.
		int time = 0;
		if (mediaPlayer != null) {
			time = mediaPlayer.getBufferingTime();
		}
		return time;
	}

	
	

}
