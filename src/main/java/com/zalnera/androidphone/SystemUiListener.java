package com.zalnera.androidphone;

import android.view.View;

/**
 * Installed by setFullscreen(false). When the system bars reappear, it schedules UiHandler to hide
 * them again two seconds later.
 */
class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final PPTVCustomView view;

    SystemUiListener(PPTVCustomView view) {
        this.view = view;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public void onSystemUiVisibilityChange(int visibility) {
        // system bars came back: hide them again after a delay
        if ((visibility & 4) == 0) {
            // Dropping any pending message first means a burst of changes ends in a single
            // re-hide, 2000 ms after the last change.
            this.view.uiHandler.removeMessages(0);
            this.view.uiHandler.sendEmptyMessageDelayed(0, 2000L);
        }
    }
}
