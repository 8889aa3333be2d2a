package com.zalnera.androidphone;

/**
 * The "play this video" event, posted on the event bus; ChannelDetailFragment plays it.
 */
public class LiveAlarmEvent {
    public final int sid;
    public final int vid;
    public final int from;
    public final String spos;
    public final int displayMode;
    public final boolean virtual;

    public LiveAlarmEvent(int sid, int vid, int from, String spos, int displayMode, boolean virtual) {
        this.sid = sid;
        this.vid = vid;
        this.from = from;
        this.spos = spos;
        this.displayMode = displayMode;
        this.virtual = virtual;
    }
}
