/*
 * Hooks that SystemMediaPlayer calls: bindPlayer in open, onStart in start, onSeek after a seek
 * completes, and onRelease in release.
 */
package com.zalnera.player;

public abstract interface PlayerController
{
  public abstract void onRelease();

  public abstract void onStart();

  public abstract void onSeek(int paramInt);

  public abstract void bindPlayer(AbstractVideoPlayer paramAbstractVideoPlayer);
}
