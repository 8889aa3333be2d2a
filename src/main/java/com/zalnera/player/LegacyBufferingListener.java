/*
 * Adapts the standard Android MediaPlayer buffering callback to LegacyVideoPlayer, passing on only
 * the percent, so the player records it and notifies its listener.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

class LegacyBufferingListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final LegacyVideoPlayer player;

  LegacyBufferingListener(LegacyVideoPlayer player)
  {
    this.player = player;
  }

  public void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    this.player.notifyBufferingUpdate(percent);
  }
}
