/*
 * Click handler for the purchase panel's back arrow. It forwards every click to
 * DipActionCallback.onBack and does not read either the stored view or the clicked view.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

class ChannelDetailBackListener implements View.OnClickListener {
    final ChannelDetailDipView view;
    private final DipActionCallback callback;

    ChannelDetailBackListener(ChannelDetailDipView view, DipActionCallback callback1) {
        this.view = view;
        callback = callback1;
    }

    @Override
    public void onClick(View view) {
        callback.onBack();
    }
}
