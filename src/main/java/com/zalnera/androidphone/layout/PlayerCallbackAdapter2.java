/*
 * Passes the player's completion event straight to the AdInfo callback given at construction.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.CompletionListener;

class PlayerCallbackAdapter2 implements CompletionListener {
    final ChannelVideoView view;
    private final AdInfo callback;

    PlayerCallbackAdapter2(ChannelVideoView view, AdInfo callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onCompletion(AbstractVideoPlayer arg0) {
        // The callback must be non-null, as it is called without a check.
        this.callback.onCompletion(arg0);
    }
}
