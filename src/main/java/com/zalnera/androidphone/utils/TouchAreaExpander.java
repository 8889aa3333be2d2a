/*
 * Runnable that enlarges a child view's touch target, posted by PlayerUtils.expandTouchArea. It
 * reads the target's hit rectangle, grows it by 15 pixels on each side and installs a
 * TouchDelegate on the host, which routes touches in that area to the target.
 */
package com.zalnera.androidphone.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaExpander implements Runnable {

    private final View target;
    private final View host;

    public TouchAreaExpander(View target, View host) {
        this.target = target;
        this.host = host;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        target.getHitRect(bounds);

        // The margin is 15 raw pixels, not dp. A hit rect (100,100,140,140) becomes
        // (85,85,155,155), so 40x40 grows to 70x70.
        bounds.left -= 15;
        bounds.right += 15;
        bounds.bottom += 15;
        bounds.top -= 15;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, target);
        host.setTouchDelegate(touchDelegate);
    }

}
