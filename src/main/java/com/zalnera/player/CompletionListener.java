/*
 * Callback interface notified with the player whose playback completed.
 */
package com.zalnera.player;

public abstract interface CompletionListener
{
  public abstract void onCompletion(AbstractVideoPlayer player);
}
