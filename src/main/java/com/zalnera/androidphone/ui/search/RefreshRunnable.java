/*
 * Runnable that only hides the search activity's soft keyboard when a handler or thread runs it.
 */
package com.zalnera.androidphone.ui.search;

class RefreshRunnable implements Runnable {
    final SearchResultActivity activity;

    RefreshRunnable(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
    }
}
