/*
 * Broadcast receiver that redraws the download adapter's list on each broadcast it receives; with
 * no adapter set, it does nothing.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private VideosDownAdapter adapter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
