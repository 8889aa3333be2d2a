/*
 * Forwards standard MediaPlayer info events to LegacyVideoPlayer.notifyInfo; its boolean result is
 * what the MediaPlayer receives.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

class LegacyInfoListener
  implements MediaPlayer.OnInfoListener
{
  final LegacyVideoPlayer player;

  LegacyInfoListener(LegacyVideoPlayer player)
  {
    this.player = player;
  }

  public boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    return this.player.notifyInfo(what, extra);
  }
}
