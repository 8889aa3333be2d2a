/*
 * Receives standard MediaPlayer playback-completion callbacks and forwards them to
 * LegacyVideoPlayer.notifyCompletion, which logs and calls the completion listener.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

class LegacyPreparedListener
  implements MediaPlayer.OnCompletionListener
{
  final LegacyVideoPlayer player;

  LegacyPreparedListener(LegacyVideoPlayer player)
  {
    this.player = player;
  }

  public void onCompletion(MediaPlayer mp)
  {
    this.player.notifyCompletion();
  }
}
