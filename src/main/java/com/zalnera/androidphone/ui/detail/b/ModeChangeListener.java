/*
 * Callback receiving the triggering sensor event and the play mode to switch to.
 */
package com.zalnera.androidphone.ui.detail.b;

import android.hardware.SensorEvent;

public interface ModeChangeListener {
    public void onModeChanged(SensorEvent e, PlayMode targetMode);
}
