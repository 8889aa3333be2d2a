/*
 * Touch overlay for the video player that turns gestures into seek, volume and brightness changes
 * through a PlayerControlCallback. While the callback reports playback, each event goes to a
 * GestureDetector built with a ControllerGestureListener on this view. seekBy, adjustVolume and
 * adjustBrightness accumulate into seekPosition, startVolume and startBrightness during one
 * gesture. On a finger lift the detector did not consume, a pending seek is committed, the state
 * is reset, and either a GestureHintTask is posted or playback is toggled. Until setListener is
 * called, touches are ignored.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ControllerGeatureView extends View {

    PlayerControlCallback listener;
    
    private GestureDetector gestureDetector;
    
    private boolean gestureActive;
    
    int seekPosition;

    private float startBrightness;

    private float startVolume;
    
    boolean seeking;
    
    boolean adjusting;
    
    boolean delayedHide;
    

    public ControllerGeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ControllerGestureListener(this));
        this.setClickable(true);
    }
    
    
    private void resetGesture() {
        gestureActive = false;
        startBrightness = 0;
        startVolume = 0;
        seekPosition = 0;
        seeking = false;
        adjusting = false;
        listener.setLocked(false);
        listener.setLoading(false);
    }
    
    
    /**
     * value is in seconds and becomes a millisecond offset added to seekPosition, clamped to
     * 0..duration; e.g. seekPosition 5000, value 2.5 and duration 6000 give 7500, clamped to 6000.
     */
    void seekBy(double value) {
        seeking = true;
        listener.setLocked(seeking);
        int position = seekPosition;
        int duration = listener.getDuration();
        int offset = (int)(value * 1000);
        position += offset;
        position = position > duration ? duration : position < 0 ? 0 : position;
        seekPosition = position;
        listener.setProgress(position, offset);
    }
    
    
    /**
     * Starts from listener.getCurrentPosition(), adds density and clamps to 0..100 before passing
     * the whole part to seekTo; e.g. 40 plus 7.5 gives seekTo(47).
     */
    void adjustVolume(float density) {
        adjusting = true;
        listener.setLoading(adjusting);
        startVolume = listener.getCurrentPosition();
        startVolume += density;
        startVolume = startVolume > 100 ? 100 : startVolume < 0 ? 0 : startVolume;
        listener.seekTo((int)startVolume);
    }


    final void adjustBrightness(float factor) {
        adjusting = true;
        Activity activity = (Activity)getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams locals = window.getAttributes();
        float mScreenBrightness = locals.screenBrightness;
        // A negative window brightness means the window follows the system setting, so 0.5 is used
        // as the start. Within a gesture startBrightness takes over, so steps build on each other:
        // 0.5 with factor 10 gives 0.6, reported as 60, and results are clamped to 0.01..1.
        if (mScreenBrightness < 0) {
            mScreenBrightness = 0.5f;
        }
        mScreenBrightness = startBrightness > 0 ? startBrightness : mScreenBrightness;
        mScreenBrightness += (factor / 100f);
        mScreenBrightness = mScreenBrightness > 1 ? 1.0f : (mScreenBrightness < 0.01f) ? 0.01f : mScreenBrightness;
        startBrightness = mScreenBrightness;
        locals.screenBrightness = mScreenBrightness;
        window.setAttributes(locals);
        listener.setVolume((int)(mScreenBrightness * 100));
    }
    
    
    public void setListener(PlayerControlCallback listener) {
        this.listener = listener;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (listener != null) {
            // Keeps the parent from intercepting the rest of this touch stream.
            getParent().requestDisallowInterceptTouchEvent(true);
            listener.release();
            if (listener.isPlaying()) {
                gestureActive = true;
                boolean gestureResult = gestureDetector.onTouchEvent(event);
                if (gestureResult) {
                    result = true;
                } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (seeking) {
                        // Must run before resetGesture, which zeroes seekPosition.
                        listener.setPlaybackState(seekPosition, true);
                    }
                    resetGesture();
                    if (delayedHide) {
                        postDelayed(new GestureHintTask(this), 500);
                    } else {
                        listener.togglePlay();
                    }
                    result = true;
                }
            } else if (gestureActive) {
                // Playback stopped during a gesture, so the gesture state is cleared once.
                resetGesture();
            }
        }
        return result;
    }
    
}
