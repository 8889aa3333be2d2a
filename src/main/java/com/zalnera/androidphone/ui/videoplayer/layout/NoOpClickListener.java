/*
 * Click listener whose onClick does nothing; it stores the controller it is given but never reads
 * it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final VideoPlayerController controller;

    NoOpClickListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
    }
}
