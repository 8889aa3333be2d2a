/*
 * Sends the reply dialog's text as danmu and then clears and closes the dialog, or shows a toast
 * saying why it cannot.
 */
package com.zalnera.androidphone.layout;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;

class ReplySendClickListener implements View.OnClickListener {
    final PlayerControlCall control;

    ReplySendClickListener(PlayerControlCall ctrl) {
        control = ctrl;
    }

    @Override
    public void onClick(View v) {
        TextView replyEdit = (TextView) control.fragment.replyDialog.findViewById(R.id.reply_edit);
        String text = replyEdit.getText().toString();
        // Empty or whitespace-only text shows the send_null toast.
        if (!TextUtils.isEmpty(text) && text.trim().length() != 0) {
            long time = SystemClock.elapsedRealtime() - control.lastReplyTime;
            // Replies are limited to one per 10 seconds
            if (time < 10000) {
                // The seconds left are truncated and at least 1: 3500 ms since the last send gives
                // 6, and 9500 ms gives 0, which is raised to 1.
                long intv = (10000 - time) / 1000;
                if (intv == 0) {
                    intv = 1;
                }
                String msg = control.fragment.context.getString(R.string.danmu_timecheck);
                Toast.makeText(control.fragment.context,
                        String.format(msg, intv),
                        Toast.LENGTH_SHORT).show();
            } else {
                long pos = 1;
                // On-demand danmu is stamped with the player position and live danmu with the
                // playback time; the initial 1 is always replaced.
                if (!control.fragment.videoView.isLive()) {
                    pos = (control.fragment.videoView.getCurrentPosition());
                } else {
                    pos = control.fragment.videoView.getPlaybackTime();
                }
                control.fragment.danmuController.send(text, pos,
                        control.fragment.videoView.isLive());
                ((TextView) control.fragment.replyDialog.findViewById(R.id.reply_edit)).setText("");
                control.fragment.replyDialog.dismiss();
                // The send time is recorded only after a send, so refused attempts do not restart
                // the wait.
                control.lastReplyTime = SystemClock.elapsedRealtime();
            }
        } else {
            Toast.makeText(control.fragment.context, R.string.send_null,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
