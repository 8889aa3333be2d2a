/*
 * Runnable that makes the fragment's slideCover view visible; like any view change it has to run
 * on the UI thread.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ChannelDetailFragment fragment;
    ShowViewRunnable(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.slideCover.setVisibility(View.VISIBLE);
    }
}
