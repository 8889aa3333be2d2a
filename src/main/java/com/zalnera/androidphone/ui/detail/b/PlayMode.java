/*
 * Two play layouts, half-screen and full-screen, chosen through orientation detection.
 */
package com.zalnera.androidphone.ui.detail.b;

public enum PlayMode {
    /**
     * 半屏
     */
    MODE_HALFPLAY,
    
    /**
     * 全屏
     */
    MODE_FULLPLAY
}
