/*
 * Callback interface receiving a player and an integer percent value.
 */
package com.zalnera.player;

public abstract interface BufferingUpdateListener
{
  public abstract void onBufferingUpdate(AbstractVideoPlayer player, int percent);
}
