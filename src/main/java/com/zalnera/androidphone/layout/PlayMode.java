/*
 * Pending play actions stored on the fragment while checkPlayAllowed decides; PLAY marks that
 * nothing is pending.
 */
package com.zalnera.androidphone.layout;

enum PlayMode {
    PLAY_NEXT,
    PLAY_VIDEO,
    PLAY
}
