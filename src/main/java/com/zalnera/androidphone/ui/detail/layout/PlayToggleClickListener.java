/*
 * Toggles the download panel: selects every item or clears the selection, depending on the view's
 * selectAllState, then refreshes the view's state.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final DetailDownloadView view;

    PlayToggleClickListener(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing until a selector panel exists.
        if (view.selectorView != null) {
            // selectAllState is only read here, not flipped.
            if (view.selectAllState) {
                view.selectorView.selectAll();
                view.updateState();
            } else {
                view.selectorView.clearSelection();
                view.updateState();
            }
        }
    }
}
