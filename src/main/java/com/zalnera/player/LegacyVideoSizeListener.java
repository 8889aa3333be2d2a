/*
 * Passes standard MediaPlayer video size changes, width then height, to
 * LegacyVideoPlayer.notifyVideoSizeChanged for its registered size listener.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

class LegacyVideoSizeListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final LegacyVideoPlayer player;

  LegacyVideoSizeListener(LegacyVideoPlayer player)
  {
    this.player = player;
  }

  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    this.player.notifyVideoSizeChanged(width, height);
  }
}
