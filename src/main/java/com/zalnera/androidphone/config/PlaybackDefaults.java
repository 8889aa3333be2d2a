/*
 * Holds two public index values and an auto-play flag, starting at 0, 1 and true.
 */
package com.zalnera.androidphone.config;

public class PlaybackDefaults {
    public int defaultIndex = 0;
    public int secondaryIndex = 1;
    public boolean autoPlay = true;
}
