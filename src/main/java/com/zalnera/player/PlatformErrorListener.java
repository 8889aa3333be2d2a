/*
 * Logs android.ppmedia player errors with both codes, then hands them to
 * SystemMediaPlayer.notifyError and returns its result to the engine as the handled flag.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class PlatformErrorListener
  implements MediaPlayer.OnErrorListener
{
  final SystemMediaPlayer player;

  PlatformErrorListener(SystemMediaPlayer player)
  {
    this.player = player;
  }

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    LogUtils.error("Error: " + what + "," + extra);
    return this.player.notifyError(what, extra);
  }
}
