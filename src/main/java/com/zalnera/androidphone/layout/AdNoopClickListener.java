/*
 * Click listener with an empty onClick, so clicks on its view are ignored.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class AdNoopClickListener implements View.OnClickListener {
    final AdView adView;

    AdNoopClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
    }
}
