/*
 * Pauses the banner's auto-switch while a finger is on the gallery and resumes it on release. It
 * also logs a touch event for recommend and VIP banners.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.MotionEvent;
import android.view.View;

import com.zalnera.android.data.account.AccountUtils;

class RecommendCoverTouchListener implements View.OnTouchListener {

    final RecommendCover cover;

    RecommendCoverTouchListener(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting the touch, so horizontal swipes stay with the
        // gallery.
        cover.getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (cover.type == RecommendSource.RECOMMEND) {
                AccountUtils.logEvent(cover.context, "recom_cover_touch");
            } else if (cover.type == RecommendSource.VIP) {
                AccountUtils.logEvent(cover.context, "vip_recom_cover_touch");
            }
            cover.cancelAutoSwitch();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // paused is true after the cancel on ACTION_DOWN, so an ordinary tap or swipe restarts
            // the timer.
            if (cover.paused) {
                cover.scheduleAutoSwitch();
            }
        }
        // Returning false lets the gallery still scroll and fire clicks.
        return false;
    }

}
