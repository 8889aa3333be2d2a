/*
 * Toggles the selection panel, contentView, between VISIBLE and GONE on each click, after logging
 * an analytics event.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountUtils;

class PlayerSelectionClickListener implements View.OnClickListener {
    final VideoPlayerController controller;

    PlayerSelectionClickListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AccountUtils.logEvent(controller.getContext(), "player_selection_click");
        // Any state that is not VISIBLE, including INVISIBLE, becomes VISIBLE.
        if (controller.contentView.getVisibility() != View.VISIBLE) {
            controller.contentView.setVisibility(View.VISIBLE);
        } else {
            controller.contentView.setVisibility(View.GONE);
        }
    }
}
