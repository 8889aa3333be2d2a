/*
 * Logs standard MediaPlayer errors with both codes, then hands them to
 * LegacyVideoPlayer.notifyError and returns its result to the MediaPlayer as the handled flag.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class LegacyErrorListener
  implements MediaPlayer.OnErrorListener
{
  final LegacyVideoPlayer player;

  LegacyErrorListener(LegacyVideoPlayer player)
  {
    this.player = player;
  }

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    LogUtils.error("Error: " + what + "," + extra);
    return this.player.notifyError(what, extra);
  }
}
