package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.PlayItem;

/**
 * Listen on sport live started
 */
public interface ChannelVideoView$OnSportLiveStartListener {

    /**
     * Called with the play item when a sport live stream starts.
     */
    void onSportLiveStart(PlayItem playItem);

}
