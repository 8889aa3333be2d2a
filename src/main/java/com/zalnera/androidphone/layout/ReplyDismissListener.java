/*
 * When the reply dialog closes, undoes the pause made by sendDanmu and keeps the typed text as the
 * draft.
 */
package com.zalnera.androidphone.layout;

import android.content.DialogInterface;
import android.widget.TextView;

import com.android.pplauncher3.R;

class ReplyDismissListener implements DialogInterface.OnDismissListener {
    private final boolean wasPaused;
    private final boolean isLive;
    final PlayerControlCall control;

    ReplyDismissListener(PlayerControlCall ctrl, boolean paused, boolean live) {
        control = ctrl;
        wasPaused = paused;
        isLive = live;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Play restarts only in full mode, and only if it was playing and not live when the dialog
        // opened.
        if (control.fragment.controller.isFullMode()) {
            if (!wasPaused && !isLive) {
                control.fragment.videoView.start();
            }
        }
        // The text is saved after a send too, when the edit box has just been cleared, so the
        // draft is then empty.
        control.replyText = ((TextView) control.fragment.replyDialog
                .findViewById(R.id.reply_edit)).getText()
                .toString();
    }
}
