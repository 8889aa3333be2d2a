package com.zalnera.android.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /** The screen's horizontal extent in pixels, which is what every caller lays out against. */
    public static int screenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
