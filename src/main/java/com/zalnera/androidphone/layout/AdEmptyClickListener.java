/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class AdEmptyClickListener implements View.OnClickListener {
    final AdView adView;

    AdEmptyClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
    }
}
