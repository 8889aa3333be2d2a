/*
 * Handles the confirm click of an auto-play prompt: it closes the dialog, records consent in the
 * fragment's shared preferences, then starts playback with the values captured when the listener
 * was built. The preference writes use apply(), so they are queued to disk without blocking the
 * click.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class AutoPlayAllowListener implements View.OnClickListener {
    final ChannelDetailFragment fragment;
    private final Dialog dialog;

    private final int quality;
    private final boolean autoPlay;
    private final String url;
    private final int siteId;
    private final int rate;
    private final int vid;
    private final CheckBox checkBox;

    AutoPlayAllowListener(ChannelDetailFragment fragment, Dialog dialog, CheckBox checkBox, int siteId, int vid, int quality, String url, int rate, boolean autoPlay) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.siteId = siteId;
        this.vid = vid;
        this.quality = quality;
        this.url = url;
        this.rate = rate;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SharedPreferences.Editor editor = fragment.preferences.edit();
        editor.putBoolean("allow_mobile_auto_play", true);
        editor.apply();

        // A ticked check box also stores mobile_auto_play_status and copies it into the fragment
        // field, so the in-memory flag matches the stored one without a reread.
        if (checkBox.isChecked()) {
            // 设值
            SharedPreferences.Editor editor2 = fragment.preferences.edit();
            editor2.putBoolean("mobile_auto_play_status", true);
            editor2.apply();
            fragment.mobileAutoPlay = true;
        }
        // An exception from startPlayback is not rethrown; it becomes message 1001 on the
        // fragment's handler.
        try {
            fragment.startPlayback(siteId, vid, quality, url, rate, autoPlay);
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(1001);
        }
    }
}
