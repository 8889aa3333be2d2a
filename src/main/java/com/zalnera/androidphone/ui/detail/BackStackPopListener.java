/*
 * Action callback given to the download view; when the action fires it pops the top back-stack
 * entry of the given fragment manager immediately rather than scheduling the pop.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.FragmentManager;

import com.zalnera.androidphone.ui.detail.layout.ActionCallback;

class BackStackPopListener implements ActionCallback {
    final DownloadFragment downloadFragment;
    private final FragmentManager fragmentManager;

    BackStackPopListener(DownloadFragment downloadFragment, FragmentManager fragmentManager) {
        this.downloadFragment = downloadFragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onAction() {
        fragmentManager.popBackStackImmediate();
    }

}
