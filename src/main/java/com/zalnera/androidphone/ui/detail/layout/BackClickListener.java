/*
 * Click handler that pops the top entry of the host activity's fragment back stack.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DetailSelectView view;

    BackClickListener(DetailSelectView view) {
        this.view = view;
    }

    /**
     * Casts view.context to Activity, so the view must be built with an Activity context.
     */
    @Override
    public void onClick(View v) {
        ((Activity) view.context).getFragmentManager().popBackStack();
    }
}
