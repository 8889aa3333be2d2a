/*
 * Turns three-axis sensor readings into requests to switch between half-screen and full-screen
 * play. The caller registers it as a sensor listener and sets the current mode and a
 * ModeChangeListener. Each event is tested against landscape and portrait tilt rules chosen by
 * mode. A change is reported only when the detected orientation differs from currentOrientation or
 * matches lockedOrientation. onSensorChanged never updates mode itself; it records targetMode and
 * reports it, so the caller has to call setMode for later events to use the other branch.
 */
package com.zalnera.androidphone.ui.detail.b;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

public class OrientationDetector implements SensorEventListener {
    /**
     * -1 means no orientation detected yet; isInFixedOrientation is false while it holds.
     */
    public int currentOrientation = -1;
    /**
     * -1 means unlocked; any other value suppresses reports for every other orientation until a
     * matching tilt clears it.
     */
    private int lockedOrientation = -1;
    public int portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Stays 0 when the reflective lookup fails or the API level is 8 or lower; 0 equals
     * SCREEN_ORIENTATION_LANDSCAPE, so a reverse tilt then reports plain landscape.
     */
    public int reverseLandscapeOrientation = 0;

    private ModeChangeListener listener;
    private PlayMode mode;
    private PlayMode targetMode;

    public PlayMode getMode() {
        return mode;
    }

    public void setLockedOrientation(int lockedOrientation) {
        this.lockedOrientation = lockedOrientation;
    }

    public void setListener(ModeChangeListener listener) {
        this.listener = listener;
    }

    public void setMode(PlayMode mode) {
        this.mode = mode;
    }

    public PlayMode getTargetMode() {
        return targetMode;
    }

    public void setTargetMode(PlayMode targetMode) {
        this.targetMode = targetMode;
    }

    public OrientationDetector(Activity activity) {
        // The constant is read by reflection so the class still loads on levels where the field
        // does not exist.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            try {
                reverseLandscapeOrientation = android.content.pm.ActivityInfo.class.getDeclaredField("SCREEN_ORIENTATION_REVERSE_LANDSCAPE").getInt(android.content.pm.ActivityInfo.class);
            } catch (Exception e) {
                reverseLandscapeOrientation = 0;
            }
        }
    }

    
    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    
    @Override
    public void onSensorChanged(SensorEvent e) {
        // Without a listener, events are dropped entirely and no state changes.
        if (listener == null)
            return;

        float ax, ay, az;
        ax = e.values[0];
        ay = e.values[1];
        az = e.values[2];

        int targetOrientation;
        if (mode == PlayMode.MODE_HALFPLAY) {
            // Landscape
            if (Math.abs(ax) > Math.abs(ay) && ay / ax < Math.atan(30.0 / 180.0 * Math.PI) && (Math.abs(ay) > Math.abs(az) || Math.abs(ax) > Math.abs(az))) {
                if (ax > 0)
                    targetOrientation = landscapeOrientation;
                else if (ax < 0)
                    targetOrientation = reverseLandscapeOrientation;
                else
                    targetOrientation = reverseLandscapeOrientation;
                if (targetOrientation >= 0) {
                    // Reports when unlocked and the orientation changed, or when the tilt matches
                    // the lock, which clears the lock and reports even if currentOrientation
                    // already equals it; a lock on another orientation blocks the report.
                    if (lockedOrientation == -1 || lockedOrientation == targetOrientation) {
                        if (lockedOrientation != -1 || currentOrientation != targetOrientation) {
                            lockedOrientation = -1;
                            currentOrientation = targetOrientation;
                            targetMode = PlayMode.MODE_FULLPLAY;

                            listener.onModeChanged(e, targetMode);
                        }
                    }

                }
            } else {
                // Portrait
                if (lockedOrientation != -1) {
                    lockedOrientation = -1;
                }

                // Any non-landscape reading in half mode clears the lock and sets targetMode, but
                // it reports only when leaving a known non-portrait orientation, so the initial -1
                // never triggers a portrait report.
                targetMode = PlayMode.MODE_HALFPLAY;
                if (currentOrientation != portraitOrientation && currentOrientation != -1) {
                    currentOrientation = portraitOrientation;

                    listener.onModeChanged(e, targetMode);
                }
            }

        } else if (mode == PlayMode.MODE_FULLPLAY) {
            // Portrait
            if (Math.abs(ax) < Math.abs(ay) && ax / ay < Math.atan(30.0 / 180.0 * Math.PI) && (Math.abs(ay) > Math.abs(az) || Math.abs(ax) > Math.abs(az))) {
                // Only upright portrait with positive y counts; upside-down gives -1 and is
                // ignored.
                if (ay > 0) {
                    targetOrientation = portraitOrientation;
                } else {
                    targetOrientation = -1;
                }
                if (targetOrientation >= 0) {
                    if (lockedOrientation == -1 || lockedOrientation == targetOrientation) {
                        if (lockedOrientation != -1 || currentOrientation != targetOrientation) {
                            lockedOrientation = -1;
                            currentOrientation = targetOrientation;
                            targetMode = PlayMode.MODE_HALFPLAY;

                            listener.onModeChanged(e, targetMode);
                        }
                    }
                }
            } else if (Math.abs(ax) > Math.abs(ay) && ay / ax < Math.atan(30.0 / 180.0 * Math.PI)
                    && (Math.abs(ay) > Math.abs(az) || Math.abs(ax) > Math.abs(az))) {
                // Landscape
                if (ax > 0) {
                    targetOrientation = landscapeOrientation;
                    // A lock is cleared and currentOrientation preset to landscape before the
                    // checks below, which then see no change. E.g. lock 0 and current 1 become
                    // lock -1 and current 0, and target 0 equals current, so the tilt unlocks
                    // silently without a report.
                    if (lockedOrientation != -1) {
                        lockedOrientation = -1;
                        currentOrientation = landscapeOrientation;
                    }
                } else if (ax < 0) {
                    targetOrientation = reverseLandscapeOrientation;
                } else {
                    targetOrientation = -1;
                }
                if (targetOrientation >= 0) {
                    if (lockedOrientation == -1 || lockedOrientation == targetOrientation) {
                        if (lockedOrientation != -1 || currentOrientation != targetOrientation) {
                            lockedOrientation = -1;
                            currentOrientation = targetOrientation;
                            targetMode = PlayMode.MODE_FULLPLAY;

                            listener.onModeChanged(e, targetMode);
                        }
                    }
                }
            }
        }
    }
    
    public boolean isInFixedOrientation(){
        // False while currentOrientation is still -1 or holds any value other than the three known
        // orientations.
        return currentOrientation == landscapeOrientation || currentOrientation == portraitOrientation || currentOrientation == reverseLandscapeOrientation;
    }
}
