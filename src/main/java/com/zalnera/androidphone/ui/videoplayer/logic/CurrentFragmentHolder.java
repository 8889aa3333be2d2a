/*
 * Holds a single reference to the current VideoPlayerFragment in a lazily created instance.
 * Callers can set it, compare it by identity, or clear it.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

/**
 * 持有当前的VideoPlayerFragment
 */

public final class CurrentFragmentHolder {
    private VideoPlayerFragment fragment;

    public static CurrentFragmentHolder getInstance() {
        if (sInstance == null) {
            synchronized (CurrentFragmentHolder.class) {
                if (sInstance == null) {
                    sInstance = new CurrentFragmentHolder();
                }
            }
        }
        return sInstance;
    }

    public boolean isCurrent(VideoPlayerFragment current) {
        return fragment == current;
    }

    public VideoPlayerFragment getFragment() {
        return fragment;
    }

    public void setFragment(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the reference only when spec is the same object, so a fragment leaving after another
     * has replaced it does not erase the newer one.
     */
    public void clearIfCurrent(VideoPlayerFragment spec) {
        if (fragment == spec) {
            fragment = null;
        }
    }

    private CurrentFragmentHolder() {
    }

    private static CurrentFragmentHolder sInstance;
}
