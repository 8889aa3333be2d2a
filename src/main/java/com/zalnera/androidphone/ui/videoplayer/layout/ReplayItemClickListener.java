package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

/**
 * A finished programme: plays its window (begin and end on that day) as a replay. With refresh
 * set the list redraws so the highlight follows the choice.
 */
class ReplayItemClickListener implements View.OnClickListener {
    final LiveSelectAdapter adapter;
    private final boolean refresh;
    private final String daystamp, begin, end, channelTitle;

    ReplayItemClickListener(LiveSelectAdapter adapter, boolean refresh, String daystamp, String begin, String end, String channelTitle) {
        this.adapter = adapter;
        this.refresh = refresh;
        this.daystamp = daystamp;
        this.begin = begin;
        this.end = end;
        this.channelTitle = channelTitle;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSelect(begin, end, daystamp, channelTitle);
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }
}
