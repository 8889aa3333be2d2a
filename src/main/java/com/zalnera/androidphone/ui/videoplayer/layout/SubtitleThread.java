package com.zalnera.androidphone.ui.videoplayer.layout;

/**
 * Refreshes the subtitle every 200 ms while the view plays. A newer start() sets running on the
 * older thread, which then ends.
 */
class SubtitleThread extends Thread {
    public boolean running;
    final SubtitleTextView view;

    SubtitleThread(SubtitleTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (!running && view.playing) {
            view.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
