/*
 * Base for video players that keeps one listener of each kind plus shared playback state: the
 * audio channel, the pause and seek capabilities, and the last buffer percent. Subclasses drive
 * their engine through the abstract open, start, pause, seekTo and release methods. They report
 * engine events by calling the protected notify methods, which forward to the registered listener
 * when there is one. Events with no listener are dropped, except that the buffer percent is still
 * recorded.
 */
package com.zalnera.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.zalnera.android.util.LogUtils;

public abstract class AbstractVideoPlayer
{
  /**
   * Set to -1 by the constructor; SystemMediaPlayer and PlatformPreparedListener treat -1 as no
   * channel to select.
   */
  protected int audioChannel;
  /**
   * These capability flags are filled in by PlatformPreparedListener from the engine's flags once
   * preparation finishes, and stay false until then.
   */
  protected boolean canPause;
  protected boolean canSeekBackward;
  protected boolean canSeekForward;
  protected Context context;
  /**
   * Holds the last percent passed to notifyBufferingUpdate; SystemMediaPlayer resets it to 0 in
   * open and reads it in getBufferPosition.
   */
  protected int bufferPercent;
  /**
   * Each slot holds at most one listener: a setter replaces the previous one, and passing null
   * turns that notification off.
   */
  private CompletionListener completionListener;
  private ErrorListener errorListener;
  private InfoListener infoListener;
  private PreparedListener preparedListener;
  private SeekCompleteListener seekCompleteListener;
  private VideoSizeListener videoSizeListener;
  private BufferingUpdateListener bufferingListener;

  /**
   * constructor
   * @param context
   */
  public AbstractVideoPlayer(Context context)
  {
    this.audioChannel = -1;
    this.context = context;
  }

  public abstract void release();

  public void setOnBufferingUpdateListener(BufferingUpdateListener pl)
  {
    this.bufferingListener = pl;
  }

  public void setOnCompletionListener(CompletionListener pl)
  {
    this.completionListener = pl;
  }

  public void setOnErrorListener(ErrorListener pl)
  {
    this.errorListener = pl;
  }

  public void setOnInfoListener(InfoListener pl)
  {
    this.infoListener = pl;
  }

  public void setOnPreparedListener(PreparedListener pl)
  {
    this.preparedListener = pl;
  }

  public void setOnSeekCompleteListener(SeekCompleteListener pl)
  {
    this.seekCompleteListener = pl;
  }

  public void setOnVideoSizeChangedListener(VideoSizeListener pl)
  {
    this.videoSizeListener = pl;
  }

  public abstract boolean seekTo(int msec);

  protected boolean notifyError(int what, int extra)
  {
    if ((this.errorListener != null) &&
      (this.errorListener.onError(this, what, extra)))
    {
    }

    return true;
  }

  public abstract boolean open(SurfaceHolder holder, Uri uri, boolean isLive)
    throws Exception;

  /**
   * The percent is stored before notifying, so getBufferPosition reflects it even when no listener
   * is registered.
   */
  protected void notifyBufferingUpdate(int percent)
  {
    this.bufferPercent = percent;
    if (this.bufferingListener != null) {
      this.bufferingListener.onBufferingUpdate(this, percent);
    }
  }

  protected void notifyVideoSizeChanged(int width, int height)
  {
    if (this.videoSizeListener != null)
      this.videoSizeListener.onVideoSizeChanged(this, width, height);
  }

  public abstract boolean start();

  public void setAudioChannel(int channel)
  {
    this.audioChannel = channel;
  }

  public abstract boolean pause();

  /**
   * Returns the listener's answer, or false when no info listener is registered.
   */
  protected boolean notifyInfo(int what, int extra)
  {
    if (this.infoListener != null) {
      return this.infoListener.onInfo(this, what, extra);
    }
    return false;
  }

  public abstract int getDuration();

  /**
   * By default there is no snapshot and null is returned; SystemMediaPlayer overrides this with
   * the engine's snapshot.
   */
  public Bitmap getSnapshot(int screenWidth, int screenHeight)
  {
     return null;
  }

  public abstract int getCurrentPosition();

  public abstract boolean isPlaying();

  public abstract int getBufferPosition();

  public abstract int getVideoWidth();

  public abstract int getVideoHeight();

  protected void notifyPrepared()
  {
    if (this.preparedListener != null)
      this.preparedListener.onPrepared(this);
  }

  protected void notifyCompletion()
  {
    LogUtils.debug("onCompletion");
    if (this.completionListener != null)
      this.completionListener.onCompletion(this);
  }

  protected void notifySeekComplete()
  {
    if (this.seekCompleteListener != null)
      this.seekCompleteListener.onSeekComplete(this);
  }

  /**
   * Reports 0 by default; SystemMediaPlayer overrides it with the engine's value when an engine
   * exists.
   */
  public int getBufferingTime()
  {
    return 0;
  }
}
