/*
 * Download button handler. It passes the episodes selected in the panel to a DownloadTaskAdder
 * created on first use, then resets the panel's selection and refreshes the view's state.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.androidphone.ui.detail.layout.select.DownloadTaskAdder;

import java.util.List;

class SelectClickListener implements View.OnClickListener {
    final DetailDownloadView view;

    SelectClickListener(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.selectorView != null) {
            // The adder is created on the first click and kept on the view for later clicks.
            if (view.selectorDelegate == null) {
                view.selectorDelegate = new DownloadTaskAdder(view.context);
            }

            List<FlaggedVideo> targets = view.selectorView.getSelected();

            // A null or empty selection makes the click a no-op.
            if (targets != null && targets.size() != 0) {
                // Passes the chosen rate mode and whatever pay details payingVideos holds so far,
                // which may still be null.
                view.selectorDelegate.download(view.videoInfo, targets, view.selectorView.getAdapter(), view.mode, view.payingVideos);
                view.selectorView.updateSelection();
                view.updateState();
            }
        }
    }
}
