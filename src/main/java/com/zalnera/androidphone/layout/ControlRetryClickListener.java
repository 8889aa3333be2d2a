/*
 * When the retry control is clicked, hides the fragment's error layout and then asks the fragment
 * to retry playback.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControlRetryClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    ControlRetryClickListener(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.retryPlay();
    }
}
