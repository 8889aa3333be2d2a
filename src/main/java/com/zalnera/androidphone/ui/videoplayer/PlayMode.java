/*
 * Kinds of source a PlaySource describes; the mode decides which fields apply.
 */
package com.zalnera.androidphone.ui.videoplayer;

public enum PlayMode {
    PLAYMODE_UNKNOWN,
    PLAYMODE_CHANNEL,
    PLAYMODE_LIVE,
    PLAYMODE_FILE,
    PLAYMODE_HISTORY,
    PLAYMODE_DOWNLOADINFO,
    PLAYMODE_QUDIAN,
}
