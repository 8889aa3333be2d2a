/*
 * Maps a seek bar on a 0–1000 scale onto the media duration. While the thumb is dragged, the
 * controller's isLocked flag is true, so progress changes refresh the time text and the preview or
 * duration display. On release the flag is cleared and controlCall seeks to the mapped position.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.SeekBar;

import com.zalnera.android.util.LogUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerController controller;

    ProgressSeekListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Updates the display for user drags and also for programmatic changes made while a drag
        // holds isLocked.
        if (fromUser || controller.isLocked) {
            long duration = controller.controlCall.getDuration();
            // For example, a duration of 600000 at position 250 gives 250*600000/1000 = 150000.
            long newPosition = position * duration / 1000L;
            controller.updateTimeText(newPosition, duration);
            // The overlay preview gets the bar position, the target and its offset from the
            // current position. If updatePreview throws, the view's setDuration shows the same
            // target and offset instead.
            if (controller.overlay != null && controller.overlay.canShowPreview()) {
                try {
                    controller.overlay.updatePreview(position, newPosition, newPosition - controller.controlCall.getCurrentPosition(), controller.controller.getSeekBar());
                } catch (Exception e) {
                    controller.controller.setDuration((int) newPosition, (int) newPosition - controller.controlCall.getCurrentPosition());
                }
            } else {
                controller.controller.setDuration((int) newPosition, (int) newPosition - controller.controlCall.getCurrentPosition());
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.info("onStartTrackingTouch");
        controller.showControls();
        controller.isLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.info("onStopTrackingTouch");
        controller.isLocked = false;
        // Uses float division and then truncates, e.g. 600000*333/1000.0F = 199800.
        long newPosition = (long) ((long) controller.controlCall.getDuration() * seekBar.getProgress() / 1000.0F);
        controller.controlCall.seekTo((int) newPosition, true);
        controller.controller.showControls();
        controller.showControls();
    }
}
