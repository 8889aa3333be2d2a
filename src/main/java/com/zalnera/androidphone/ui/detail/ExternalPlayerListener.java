/*
 * Dialog button handler that opens the video's URL in another app through an ACTION_VIEW intent,
 * then sends the prepared play-event record asynchronously through DacSender.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;

class ExternalPlayerListener implements DialogInterface.OnClickListener {
    final ChannelDetailFragment fragment;
    private final PlayEventRecord statsRecord;
    private final Video video;

    private final Intent intent;

    ExternalPlayerListener(ChannelDetailFragment fragment, Video video, Intent intent, PlayEventRecord statsRecord) {
        this.fragment = fragment;
        this.video = video;
        this.intent = intent;
        this.statsRecord = statsRecord;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null or empty URL nothing happens: no activity is started and no statistic is
        // sent.
        if (!TextUtils.isEmpty(video.url)) {
            // The caller's intent is reused, so any extras or component it already carries are
            // kept; only action and data are set here.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(video.url));
            fragment.startActivity(intent);

            // 上报统计
            DacSender dacSender = DacSender.create(fragment.getActivity());
            dacSender.sendDefaultAsync(statsRecord);
        }
    }
}
