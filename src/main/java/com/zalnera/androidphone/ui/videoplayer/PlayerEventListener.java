/*
 * Forwards each buffering percentage to the reporter's current BitrateTracker. The field is read
 * on every call, so a tracker that DacReporter replaces or clears is picked up, and the update is
 * dropped while none exists.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.BufferingUpdateListener;

class PlayerEventListener implements BufferingUpdateListener {
    final DacReporter reporter;

    PlayerEventListener(DacReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onBufferingUpdate(AbstractVideoPlayer player, int progress) {
        if (reporter.bitrate != null)
            reporter.bitrate.onProgress(progress);
    }
}
