/*
 * Sends message 13 to the ad view's handler, reaching the AdView through the prepared listener
 * that created it.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class AdVideoClickListener implements View.OnClickListener {
    final AdVideoPreparedListener listener;

    AdVideoClickListener(AdVideoPreparedListener listener) {
        this.listener = listener;
    }

    public void onClick(View arg0) {
        listener.adView.handler.sendEmptyMessage(13);
    }
}
