/*
 * Click handler for the error layout's try-again text. It forwards every click to
 * DipActionCallback.onRetry and does not read the stored view.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

class TryAgainListener implements View.OnClickListener {
    final ChannelDetailDipView view;
    private final DipActionCallback callback;

    TryAgainListener(ChannelDetailDipView view, DipActionCallback callback1) {
        this.view = view;
        callback = callback1;
    }

    @Override
    public void onClick(View view) {
        callback.onRetry();
    }
}
