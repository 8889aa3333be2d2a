/*
 * Gives a touched view focus, making it focusable in touch mode first, and returns false so the
 * view's own touch handling still runs.
 */
package com.zalnera.androidphone.ui.search;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    final SearchResultActivity activity;

    TouchFocusListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
        v.requestFocus();
        return false;
    }
}
