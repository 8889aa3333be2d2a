package com.zalnera.androidphone.ui.search;

import android.view.View;

import com.zalnera.androidphone.ui.download.AdapterStateListener;

class HistoryViewListener implements AdapterStateListener {

    final SearchHistoryView historyView;

    HistoryViewListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onEmpty() {
        // Once the adapter is empty, the history view takes no space in the
        // layout.
        this.historyView.setVisibility(View.GONE);
    }

    @Override
    public void onCountChanged(int selected, boolean deleteMode) {
        this.historyView.updateDeleteState(selected, deleteMode);
    }
}
