/*
 * Callback that receives the AbstractVideoPlayer whose seek has finished, invoked through
 * notifySeekComplete.
 */
package com.zalnera.player;

public abstract interface SeekCompleteListener
{
  public abstract void onSeekComplete(AbstractVideoPlayer player);
}
