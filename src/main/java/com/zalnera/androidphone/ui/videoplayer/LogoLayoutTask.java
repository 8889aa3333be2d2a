/*
 * Shows a logo bitmap on a PlayerLogo view and places it in a RelativeLayout parent. Size and
 * margins come from logo.logo.location: altitude is the logo width as a fraction of screen width,
 * latitude and longitude are the horizontal and vertical margins, also as fractions of screen
 * width, and address picks the corner. It changes views, so it must run on the UI thread, and the
 * view's context must be an Activity because of the casts.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnera.androidphone.config2.AppConfig;

class LogoLayoutTask implements Runnable {
    private final Bitmap     bitmap;
    final PlayerLogo logo;

    LogoLayoutTask(PlayerLogo logo, Bitmap bitmap) {
        this.logo = logo;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.logo.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // With altitude 0 or less the bitmap's own width is kept. Height always scales by the same
        // ratio, e.g. screen width 1080, altitude 0.1 and a 200x100 bitmap give 108x54.
        if (logo.logo.location.altitude > 0) {
            width = (int)(logo.logo.location.altitude * AppConfig.getScreenWidth((Activity)logo.getContext()));
        }
        height = height * width / bitmap.getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        int offsetX = (int)(AppConfig.getScreenWidth((Activity)logo.getContext()) * logo.logo.location.latitude);// 偏移量长
        int offsetY = (int)(AppConfig.getScreenWidth((Activity)logo.getContext()) * logo.logo.location.longitude);// 偏移量宽
        // Any other address, including null, falls through to the right-top corner.
        if ("lefttop".equalsIgnoreCase(logo.logo.location.address)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.leftMargin = offsetX;
            params.topMargin = offsetY;
        } else if ("leftbottom".equalsIgnoreCase(logo.logo.location.address)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.leftMargin = offsetX;
            params.bottomMargin = offsetY;
        } else if ("rightbottom".equalsIgnoreCase(logo.logo.location.address)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.rightMargin = offsetX;
            params.bottomMargin = offsetY;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.rightMargin = offsetX;
            params.topMargin = offsetY;
        }
        logo.setLayoutParams(params);
        logo.setVisibility(View.VISIBLE);
    }
}
