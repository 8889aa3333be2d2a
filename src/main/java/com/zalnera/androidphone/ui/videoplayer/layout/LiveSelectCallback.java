package com.zalnera.androidphone.ui.videoplayer.layout;

/**
 * A programme picked in the live schedule: start time, end time and day of a replay (all null to
 * follow the live stream) and the title now playing.
 */
interface LiveSelectCallback {
    void onSelect(String title, String vid, String note, String nowPlay);
}
