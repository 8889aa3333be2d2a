/*
 * Looks up the custom-content page once at creation and drives it from the lifecycle: onShow(true)
 * on each resume, and onHide before the superclass pauses. Back leaves full screen first when
 * scrolling is not allowed; otherwise it pops one fragment back-stack entry, and with an empty
 * stack it does nothing.
 */
package com.android.pplauncher3;

import android.app.Activity;
import android.os.Bundle;

/** The home screen: it hosts the video content page and tells it when it is shown or hidden. */
public class Launcher extends Activity {

    private CustomContentCallbacks customContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        // The view must implement CustomContentCallbacks or this cast throws, and a missing id
        // leaves null, so onResume fails.
        customContent = (CustomContentCallbacks) findViewById(R.id.custom_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        customContent.onShow(true);
    }

    @Override
    protected void onPause() {
        customContent.onHide();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!customContent.isScrollingAllowed()) {
            customContent.exitFullScreen();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }
}
