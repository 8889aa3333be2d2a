package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.SeekBar;

import com.zalnera.android.util.LogUtils;

/**
 * Maps the seek bar's 0–1000 progress scale onto the playback duration.
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerController controller;

    ProgressSeekListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Handles user drags and any change while tracking; other programmatic progress updates
        // are ignored.
        if (fromUser || controller.tracking) {
            long duration = controller.player.getDuration();
            // Per-mille mapping: progress 250 with duration 600000 gives 150000. Duration is a
            // long, so the product is computed in long and does not overflow int.
            long newPosition = position * duration / 1000L;
            controller.updateTimeText(newPosition, duration);
            if (controller.overlay != null && controller.overlay.isShowing()) {
                try {
                    controller.overlay.updateSeek(position, newPosition, newPosition - controller.player.getCurrentPosition(), controller.controller.getSeekBar());
                } catch (Exception e) {
                    controller.controller.setDuration((int) newPosition, (int) newPosition - controller.player.getCurrentPosition());
                }
            } else {
                controller.controller.setDuration((int) newPosition, (int) newPosition - controller.player.getCurrentPosition());
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.info("onStartTrackingTouch");
        controller.showControls();
        controller.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.info("onStopTrackingTouch");
        controller.tracking = false;
        // Same per-mille mapping with a float division; the result is truncated to int for seekTo.
        long newPosition = (long) ((long) controller.player.getDuration() * seekBar.getProgress() / 1000.0F);
        controller.player.seekTo((int) newPosition, true);
        controller.controller.showControls();
        controller.showControls();
    }
}
