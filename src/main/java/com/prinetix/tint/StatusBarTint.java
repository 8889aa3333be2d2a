/*
 * Adds coloured placeholder views behind a translucent status bar and navigation bar so they can
 * be tinted. The constructor works out translucency from the theme and window flags on API 19 and
 * up, takes bar sizes and navigation position from SystemBarConfig, then adds the views to the
 * decor view hidden. setTintVisible and setTintResource act only on the status view. A static
 * block reads a system property through reflection into navKeyValue.
 */
package com.prinetix.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTint {

    private final SystemBarConfig config;
    private boolean navTranslucent;
    private boolean statusTranslucent;
    private View statusBarView;
    private View navBarView;
    private boolean shown;

    /**
     * Below API 19 both flags stay false, so no views are added.
     */
    @TargetApi(19)
    public StatusBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= 19) {
            TypedArray attrs = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                // Theme attributes come first; window flags set in code can turn either flag on
                // but never off.
                statusTranslucent = attrs.getBoolean(0, false);
                navTranslucent = attrs.getBoolean(1, false);
            } finally {
                attrs.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                statusTranslucent = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                navTranslucent = true;
            }
        }

        config = new SystemBarConfig(activity, statusTranslucent, navTranslucent);
        // Without a navigation bar the nav tint is dropped, which also removes the side margin in
        // addStatusBarView, so this must run before the views are added.
        if (!config.hasNavigationBar()) {
            navTranslucent = false;
        }
        if (statusTranslucent) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navTranslucent) {
            addNavBarView(activity, decorViewGroup);
        }

    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With a translucent navigation bar on the right side, the margin keeps the status tint
        // from running under it.
        if (navTranslucent && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // At the bottom the view spans the full width at the bar's height; otherwise it sits on
        // the right edge at the bar's width and full height.
        if (config.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }

        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    public void setTintResource(int resId) {
        // statusBarView is null when the status bar is not translucent, so the check avoids
        // touching a view that was never created.
        if (statusTranslucent) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    public void setTintVisible(boolean visible) {
        // The requested state is kept even when there is no view to show.
        this.shown = visible;
        if (statusTranslucent) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ARGB black at alpha 0x99, about 60% opacity.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;
    /**
     * Holds the property value; null when reflection fails, and never assigned below API 19.
     */
    static String navKeyValue;

    // Reads the "qemu.hw.mainkeys" system property through reflection
    static {
        if (Build.VERSION.SDK_INT >= 19) {
            Method m;
            try {
                // SystemProperties is a hidden platform class, so any failure, including a missing
                // class or denied access, is caught as Throwable.
                Class<?> c = Class.forName("android.os.SystemProperties");
                m = c.getDeclaredMethod("get", new Class[]{String.class});
                m.setAccessible(true);
                navKeyValue = (String) m.invoke(null, new Object[]{
                        "qemu.hw.mainkeys"
                });
            } catch (Throwable t) {
                navKeyValue = null;
            }
        }
    }
}
