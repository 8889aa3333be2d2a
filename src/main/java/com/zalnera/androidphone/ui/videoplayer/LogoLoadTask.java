/*
 * Hides the logo view and clears its logo. When the play item has a location, it stores that item
 * and loads the image URL from the location's "png" extra; otherwise it clears the image.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.view.View;

import com.zalnera.android.data.model.PlayItem;

class LogoLoadTask implements Runnable {
    final PlayerLogo logoView;
    private final PlayItem logoInfo;

    LogoLoadTask(PlayerLogo logoView, PlayItem logoInfo) {
        this.logoView = logoView;
        this.logoInfo = logoInfo;
    }

    @Override
    public void run() {
        logoView.setVisibility(View.INVISIBLE);
        logoView.logo = null;

        if (logoInfo != null && logoInfo.location != null) {
            logoView.logo = logoInfo;

            String url = logoInfo.location.extras.get("png");
            logoView.setImageUrl(url);
        } else {
            logoView.setImageUrl(null);
        }
    }
}
