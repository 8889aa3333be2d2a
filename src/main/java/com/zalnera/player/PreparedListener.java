/*
 * Callback interface taking the player that has finished preparing.
 */
package com.zalnera.player;

public abstract interface PreparedListener
{
  public abstract void onPrepared(AbstractVideoPlayer player);
}
