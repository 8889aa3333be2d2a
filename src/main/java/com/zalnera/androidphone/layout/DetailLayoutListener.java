/*
 * Passes the detail layout's back action to the fragment's controller, and handles a retry by
 * stopping play and then starting it again.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.detail.layout.DipActionCallback;

class DetailLayoutListener implements DipActionCallback {
    final VideoPlayerFragment fragment;

    DetailLayoutListener(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onBack() {
        fragment.controller.onBackClick();
    }

    @Override
    public void onRetry() {
        fragment.stopPlay();
        fragment.startPlay();
    }
}
