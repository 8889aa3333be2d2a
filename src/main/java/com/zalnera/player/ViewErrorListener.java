/*
 * Routes player errors to the view. Error -200 from a SystemMediaPlayer while the view uses the
 * system player switches the view off the system player instead of reporting the error. Other
 * errors are logged and may reach the view's error handler.
 */
package com.zalnera.player;

import android.ppmedia.MeetSDK;
import android.view.View;

import com.zalnera.android.util.LogUtils;

class ViewErrorListener
  implements ErrorListener
{
  final BaseVideoView view;

  ViewErrorListener(BaseVideoView view)
  {
    this.view = view;
  }

  public boolean onError(AbstractVideoPlayer player, int what, int extra)
  {
    boolean handled = true;

    // on error -200 from the SystemMediaPlayer, switch the surface type and reset the sizes
    if ((this.view.useSystemPlayer) && ((player instanceof SystemMediaPlayer)) && (what == -200))
    {
      LogUtils.error("~~~ change player ~~~");
      // With the reset flags set and the sizes zeroed, the view treats the next video size as
      // unknown, so VideoSurfaceCallback cannot start playback until the sizes match again.
      this.view.useSystemPlayer = false;

      this.view.surfaceReset = true;
      this.view.videoWidth = 0;
      this.view.videoHeight = 0;
      this.view.surfaceWidth = 0;
      this.view.surfaceHeight = 0;
      this.view.playerChanged = true;
      this.view.setVisibility(View.INVISIBLE);
      // The surface type is changed while the view is invisible, and the view is made visible
      // again afterwards.
      MeetSDK.setSurfaceType(this.view.getHolder(), this.view.useSystemPlayer);
      this.view.setVisibility(View.VISIBLE);
    } else {
      LogUtils.error("Error: " + what + "," + extra);
      // Errors from a player other than the view's current one, and code -38, skip the view's
      // handler and are reported as handled.
      if ((player == this.view.player) && (what != -38)) {
        handled = this.view.onPlayerError(player, what, extra);
      }
    }

    return handled;
  }
}
