/*
 * Callback interface receiving a player with new video width and height.
 */
package com.zalnera.player;

public abstract interface VideoSizeListener
{
  public abstract void onVideoSizeChanged(AbstractVideoPlayer player, int width, int height);
}
