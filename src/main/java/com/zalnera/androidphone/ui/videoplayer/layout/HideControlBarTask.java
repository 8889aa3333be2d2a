/*
 * Runnable that sets the layout's tipsView to GONE each time it runs.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

class HideControlBarTask implements Runnable {
    final PlayerLayout panel;

    HideControlBarTask(PlayerLayout panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.tipsView.setVisibility(View.GONE);
    }
}
