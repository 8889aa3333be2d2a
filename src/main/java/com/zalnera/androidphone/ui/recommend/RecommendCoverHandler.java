/*
 * Drives the banner's timer: each message with what 8 calls RecommendCover.autoSwitch, which
 * queues the next one. Messages are dropped once the hosting Activity is finishing.
 */
package com.zalnera.androidphone.ui.recommend;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class RecommendCoverHandler extends Handler {

    final RecommendCover cover;

    RecommendCoverHandler(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public void handleMessage(Message msg) {
        if (((Activity)cover.getContext()).isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 8:
                cover.autoSwitch();
                break;
        }
    }

}
