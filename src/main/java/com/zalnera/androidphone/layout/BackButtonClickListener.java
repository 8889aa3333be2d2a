/*
 * Routes a click on the back button to its activity's onBackPressed.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final BackButton backButton;

    BackButtonClickListener(BackButton backButton) {
        this.backButton = backButton;
    }

    /**
     * The button's context must be an Activity, or the cast throws.
     */
    public void onClick(View v) {
        ((Activity) this.backButton.getContext()).onBackPressed();
    }
}
