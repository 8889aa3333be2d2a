/*
 * Listener for the fade-out animation on the layout's shotAnimeView: when the animation ends it
 * hides that view, clears its animation and notifies controlCall.onFadeOutEnd, while repeat and
 * start events do nothing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final PlayerLayout panel;

    FadeOutListener(PlayerLayout panel) {
        this.panel = panel;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.shotAnimeView.setVisibility(View.GONE);
        panel.shotAnimeView.clearAnimation();
        panel.controller2.controlCall.onFadeOutEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
