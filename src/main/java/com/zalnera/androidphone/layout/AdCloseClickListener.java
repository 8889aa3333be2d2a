/*
 * Calls adInfo.onClose when the close control is clicked, and does nothing while adView.adInfo is
 * null.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {
    final AdView adView;

    AdCloseClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.adInfo != null) {
            this.adView.adInfo.onClose();
        }
    }
}
