/*
 * Click handler for the back button of the brief-intro panel. It pops the fragment back stack of
 * the activity that hosts the view.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.view.View;

class BriefIntroBackListener implements View.OnClickListener {

    BriefIntroBackListener(BriefIntroView briefIntroView) {
        this.view = briefIntroView;
    }

    final BriefIntroView view;

    /**
     * Click back
     */
    @Override
    public void onClick(View v) {
        // The view's context must be an Activity; any other Context type makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) ((BriefIntroView) view).context;
        activity.getFragmentManager().popBackStack();
    }
}
