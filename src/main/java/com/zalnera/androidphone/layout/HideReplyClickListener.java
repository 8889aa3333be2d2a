/*
 * Hides the fragment's tip view on click; PlayerStateListener shows the same view when a preview
 * starts.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class HideReplyClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    HideReplyClickListener(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.tipView.setVisibility(View.GONE);
    }
}
