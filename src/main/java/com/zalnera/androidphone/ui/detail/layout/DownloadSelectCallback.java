/*
 * Selection callback that refreshes the DetailDownloadView by calling updateState whenever the
 * selection panel reports a change.
 */
package com.zalnera.androidphone.ui.detail.layout;

class DownloadSelectCallback implements com.zalnera.androidphone.ui.detail.layout.select.SelectCallback {
    final DetailDownloadView view;

    DownloadSelectCallback(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void onSelectionChanged() {
        view.updateState();
    }
}
