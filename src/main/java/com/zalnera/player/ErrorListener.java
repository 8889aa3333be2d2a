package com.zalnera.player;

/**
 * onError returns true when the error was handled.
 */
public abstract interface ErrorListener
{
  public abstract boolean onError(AbstractVideoPlayer player, int what, int extra);
}
