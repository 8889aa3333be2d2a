package com.zalnera.player;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.ppmedia.MeetSDK;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnera.android.util.LogUtils;

/**
 * Surface that plays one source through an AbstractVideoPlayer. open starts playback as soon as
 * the player is prepared. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public class BaseVideoView extends SurfaceView {

	AbstractVideoPlayer player;
	int currentState;
	int targetState;
	/**
	 * Cleared by ViewErrorListener when the SDK's system decoder fails (error -200).
	 */
	boolean useSystemPlayer = true;
	/**
	 * Set with playerChanged when the surface is being recreated for the other decoder: the
	 * destroy that follows does not stop playback, and the next create opens the source again.
	 */
	boolean surfaceReset;
	boolean playerChanged;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	final Handler handler = new VideoViewHandler(this);
	/**
	 * The previous player while ReleaseThread releases it. No new player is opened before it is
	 * done.
	 */
	ReleaseThread pendingTask;
	CompletionListener completionListener;
	BufferingUpdateListener bufferingUpdateListener;
	private ErrorListener errorListener;
	private PreparedListener preparedListener;
	private SeekCompleteListener seekCompleteListener;
	protected Uri mediaUri;
	private Class<? extends AbstractVideoPlayer> playerClass;
	private SurfaceHolder surfaceHolder;
	private int seekWhenPrepared;
	private boolean seekEnabled = true;
	private boolean buffering;
	private boolean resumed;
	/**
	 * 1 (full) covers the space keeping the video's aspect ratio, 2 (pull) stretches the video to
	 * it, and a percent fits the video inside it at that size.
	 */
	private int displayMode = 100;

	public BaseVideoView(Context context) {
		super(context);
		getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	/**
	 * Sizes the picture in the space given as the display mode says.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0 && displayMode != 2) {
			// A wider video fits by its width and covers by its height.
			if ((videoWidth * height > width * videoHeight) != (displayMode == 1)) {
				height = width * videoHeight / videoWidth;
			} else {
				width = height * videoWidth / videoHeight;
			}
		}
		if (displayMode > 2) {
			width = width * displayMode / 100;
			height = height * displayMode / 100;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Plays uri with a new player of playerClass: SystemMediaPlayer, or LegacyVideoPlayer for
	 * any other class and for null.
	 */
	public void open(Class<? extends AbstractVideoPlayer> playerClass, Uri uri) {
		this.playerClass = playerClass;
		mediaUri = uri;
		seekWhenPrepared = 0;
		targetState = 3;
		prepareVideo();
	}

	/**
	 * The step of open that opens the player; subclasses set up around it.
	 */
	protected boolean prepareVideo() {
		return openVideo(-1);
	}

	/**
	 * Opens mediaUri, to start at offset ms when that is above 0. Returns false when there is no
	 * source or surface yet, or when the previous player is still being released: then
	 * VideoViewHandler calls onMessage to try again.
	 */
	protected boolean openVideo(int offset) {
		if (mediaUri == null || surfaceHolder == null) {
			return false;
		}
		releasePlayer();
		handler.removeMessages(0);
		if (offset > 0) {
			seekWhenPrepared = offset;
		}
		if (pendingTask != null) {
			handler.sendEmptyMessageDelayed(0, 100);
			return false;
		}
		Context context = getContext();
		player = SystemMediaPlayer.class.equals(playerClass) ? SystemMediaPlayer.create(context)
				: new LegacyVideoPlayer(context);
		player.setOnPreparedListener(new ViewPreparedListener(this));
		player.setOnCompletionListener(new ViewCompletionListener(this));
		player.setOnErrorListener(new ViewErrorListener(this));
		player.setOnInfoListener(new ViewInfoListener(this));
		player.setOnBufferingUpdateListener(new ViewBufferingListener(this));
		player.setOnSeekCompleteListener(new ViewSeekCompleteListener(this));
		player.setOnVideoSizeChangedListener(new ViewVideoSizeListener(this));
		buffering = false;
		try {
			player.open(surfaceHolder, mediaUri, isLive());
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			onPlayerError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return false;
		}
		currentState = 1;
		return true;
	}

	void onMessage() {
		prepareVideo();
	}

	/**
	 * Hands the player to a ReleaseThread, so a slow release does not hold up this thread.
	 */
	private void releasePlayer() {
		if (player != null) {
			pendingTask = new ReleaseThread(this, player);
			player = null;
			pendingTask.start();
		}
	}

	/**
	 * Stops and releases the player. With resetState false the source stays wanted, so resume or a
	 * new surface opens it again.
	 */
	public void stop(boolean resetState) {
		handler.removeMessages(0);
		releasePlayer();
		currentState = 0;
		if (resetState) {
			targetState = 0;
		}
	}

	public void release() {
		stop(true);
		mediaUri = null;
	}

	public void suspend() {
		stop(false);
	}

	/**
	 * Continues playback, opening the source again when the player was released by suspend.
	 */
	public void resume() {
		if (player == null) {
			targetState = 3;
			prepareVideo();
		} else {
			start();
		}
	}

	/**
	 * Before the player is prepared this only marks playback as wanted.
	 */
	public boolean start() {
		targetState = 3;
		if (isInPlaybackState() && player.start()) {
			resumed = currentState == 4;
			currentState = 3;
			return true;
		}
		return false;
	}

	public void pause() {
		if (isInPlaybackState() && player.pause()) {
			currentState = 4;
		}
		targetState = 4;
	}

	/**
	 * Before the player is prepared the position is kept and sought once it is. byAction tells a
	 * user's seek from the program's; subclasses use it.
	 */
	public boolean seekTo(int msec, boolean byAction) {
		if (isInPlaybackState()) {
			seekWhenPrepared = 0;
			return player.seekTo(msec);
		}
		seekWhenPrepared = msec;
		return false;
	}

	public int getCurrentPosition() {
		return isInPlaybackState() ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isInPlaybackState() ? player.getDuration() : 0;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && player.isPlaying();
	}

	public boolean isInPlaybackState() {
		return player != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	/** Plays the given audio channel of the source, where the player has several. */
	public void setAudioChannel(int channel) {
		if (player != null) {
			player.setAudioChannel(channel);
		}
	}

	/** Prepared and playing, not paused. */
	public boolean isPlaybackActive() {
		return currentState == 3;
	}

	/** Playing again after a pause. */
	public boolean isResumed() {
		return resumed && currentState == 3;
	}

	/** How much of the source the player has buffered, in percent. */
	public int getBufferPercent() {
		return isInPlaybackState() ? player.getBufferPosition() : 0;
	}

	/** The player's buffered time ahead of the position, 0 without a player. */
	public int getBufferTime() {
		return isInPlaybackState() ? player.getBufferingTime() : 0;
	}

	/**
	 * Hardware decoding draws on the system surface, software decoding on the player SDK's own.
	 */
	public void setHardwareDecode(boolean hardware) {
		useSystemPlayer = hardware;
		MeetSDK.setSurfaceType(getHolder(), hardware);
	}

	/** Prepared and paused (also by a pause before the start). */
	public boolean isPaused() {
		return currentState == 4;
	}

	public boolean isErrorState() {
		return currentState == -1;
	}

	public boolean isBuffering() {
		return buffering;
	}

	/**
	 * False while seeking is switched off (setSeekEnabled) or the player cannot seek.
	 */
	public boolean isSeekable() {
		return seekEnabled && isInPlaybackState() && (player.canSeekBackward || player.canSeekForward);
	}

	public void setSeekEnabled(boolean enabled) {
		seekEnabled = enabled;
	}

	/**
	 * Sets the source without opening it.
	 */
	public void setVideoUri(Uri uri) {
		mediaUri = uri;
	}

	public boolean isLive() {
		return false;
	}

	/**
	 * Subclasses that play ads before the video tell here whether they are over.
	 */
	public boolean isAdFinished() {
		return true;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
		requestLayout();
	}

	/**
	 * The base view keeps no history; subclasses reload their source here.
	 */
	public void refresh(boolean needSaveHistory) {
	}

	protected void onBufferingStart() {
		buffering = true;
	}

	protected void onBufferingEnd() {
		buffering = false;
	}

	public void setOnCompletionListener(CompletionListener l) {
		completionListener = l;
	}

	/**
	 * A listener that returns true handles the error; otherwise the view shows a dialog.
	 */
	public void setOnErrorListener(ErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(PreparedListener l) {
		preparedListener = l;
	}

	public void setOnSeekCompleteListener(SeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setPlayerListener(BufferingUpdateListener l) {
		bufferingUpdateListener = l;
	}

	void onPlayerPrepared(AbstractVideoPlayer p) {
		currentState = 2;
		videoWidth = p.getVideoWidth();
		videoHeight = p.getVideoHeight();
		if (preparedListener != null) {
			preparedListener.onPrepared(p);
		}
		if (seekWhenPrepared > 0) {
			p.seekTo(seekWhenPrepared);
			seekWhenPrepared = 0;
		}
		// With a known size that the surface does not have yet, VideoSurfaceCallback starts
		// playback once the surface is resized.
		if (videoWidth > 0 && videoHeight > 0
				&& (surfaceWidth != videoWidth || surfaceHeight != videoHeight)) {
			getHolder().setFixedSize(videoWidth, videoHeight);
		} else if (targetState == 3) {
			start();
		}
	}

	void onPlayerCompletion(AbstractVideoPlayer p) {
		if (completionListener != null) {
			completionListener.onCompletion(p);
		}
	}

	boolean onPlayerError(AbstractVideoPlayer p, int what, int extra) {
		currentState = -1;
		targetState = -1;
		if (errorListener != null && errorListener.onError(p, what, extra)) {
			return true;
		}
		if (getWindowToken() != null) {
			new AlertDialog.Builder(getContext()).setMessage("无法播放该视频")
					.setPositiveButton(android.R.string.ok, new DialogClickListener(this))
					.setCancelable(false).show();
		}
		return true;
	}

	boolean onPlayerInfo(AbstractVideoPlayer p, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			onBufferingStart();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			onBufferingEnd();
		}
		return true;
	}

	void onPlayerSeekComplete(AbstractVideoPlayer p) {
		if (seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(p);
		}
	}

	/**
	 * VideoSurfaceCallback skips its start while the player is not prepared or already plays.
	 */
	boolean isStartSuppressed() {
		return !isInPlaybackState() || currentState == 3;
	}

	void onSurfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (playerChanged || (player == null && targetState == 3)) {
			playerChanged = false;
			prepareVideo();
		}
	}

	void onSurfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (surfaceReset) {
			surfaceReset = false;
		} else {
			suspend();
		}
	}
}
