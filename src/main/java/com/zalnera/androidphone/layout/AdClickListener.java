/*
 * Forwards a click on the ad to its ad material's handleClick, and does nothing while
 * adView.adMaterial is null.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final AdView adView;

    AdClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.adMaterial != null) {
            this.adView.adMaterial.handleClick(v);
        }
    }
}
