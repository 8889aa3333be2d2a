package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

/**
 * The programme on air: clears any replay window so the channel plays live again.
 */
class LiveItemClickListener implements View.OnClickListener {
    final LiveSelectAdapter adapter;
    private final String channelTitle;

    LiveItemClickListener(LiveSelectAdapter adapter, String begin, String end, String daystamp, String channelTitle) {
        this.adapter = adapter;
        this.channelTitle = channelTitle;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSelect(null, null, null, channelTitle);
    }
}
