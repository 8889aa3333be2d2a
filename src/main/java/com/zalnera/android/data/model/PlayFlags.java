/*
 * Tracks per-video play state, namely played, pending and a position, with getters for the two
 * booleans only.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class PlayFlags implements Serializable {

    /**
     * Defaults: not played, not pending, position 0.
     */
    private boolean played = false;

    private boolean pending = false;

    /**
     * position is a long and can be set but not read back here.
     */
    private long position = 0;

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlayed() {
        return played;
    }

}
