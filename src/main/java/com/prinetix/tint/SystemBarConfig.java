/*
 * Reads orientation, smallest width and bar sizes once, in the constructor, from the framework's
 * own "android" resources looked up by name, and the final fields keep those values. Any name that
 * resolves to no resource yields 0. Whether a navigation bar is present decides if its two sizes
 * are read at all.
 */
package com.prinetix.tint;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/** The sizes and placement of the system bars, read from the framework's resources. */
class SystemBarConfig {

    private final boolean inPortrait;
    private final boolean hasNavigationBar;
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final float smallestWidthDp;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        smallestWidthDp = res.getConfiguration().smallestScreenWidthDp;
        statusBarHeight = dimension(res, "status_bar_height");
        hasNavigationBar = hasNavBar(res);
        // The landscape height resource is used whenever the orientation at construction is not
        // portrait.
        navigationBarHeight = hasNavigationBar
                ? dimension(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        navigationBarWidth = hasNavigationBar ? dimension(res, "navigation_bar_width") : 0;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static boolean hasNavBar(Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // With no framework flag there is no bar, and the override is not consulted.
        if (id == 0) {
            return false;
        }
        // StatusBarTint.navKeyValue overrides the flag: "1" forces no bar and "0" forces one. Any
        // other value, null included, defers to the resource.
        if ("1".equals(StatusBarTint.navKeyValue)) {
            return false;
        }
        if ("0".equals(StatusBarTint.navKeyValue)) {
            return true;
        }
        return res.getBoolean(id);
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    /** On a phone the bar turns to the side in landscape; on a tablet it stays at the bottom. */
    boolean isNavigationAtBottom() {
        // Example: smallestWidthDp 360 in landscape gives false, while 600 in landscape, or any
        // width in portrait, gives true.
        return smallestWidthDp >= 600 || inPortrait;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }
}
