package com.zalnera.player;

/**
 * onInfo returns true when the info was handled.
 */
public abstract interface InfoListener
{
  public abstract boolean onInfo(AbstractVideoPlayer player, int what, int extra);
}
