/*
 * Runs on the fragment's handler after a play error and follows one recovery path.
 */
package com.zalnera.androidphone.layout;

import com.android.pplauncher3.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class PlayErrorRunnable implements Runnable {
    final PlayerCallbackAdapter callback;
    private final int sourceType;
    private final String errorMessage;

    PlayErrorRunnable(PlayerCallbackAdapter wrapper, int type, String msg) {
        callback = wrapper;
        sourceType = type;
        errorMessage = msg;
    }

    public void run() {
        // In full mode, an error during an ad drops to half screen and carries on; any other
        // full-mode error shows a toast, finishes the play and stops here.
        if (callback.fragment.controller.isFullMode()) {
            if (callback.fragment.adPlaying && null != callback.fragment.callback) {
                callback.fragment.callback.onToggleFullScreen(MediaControllerBase.ControllerMode.HALF);
            } else {
                ToastUtil2.makeToast(callback.fragment.context.getString(R.string.player_playfailed),
                        callback.fragment.context);
                callback.fragment.finishPlay();
                return;
            }
        }

        // A remaining quality is tried before any error is shown.
        if (callback.fragment.activity != null && callback.fragment.hasNextQuality()) {
            callback.fragment.tryNextQuality();
            LogUtils.debug("tryNextQuality");
            return;
        }

        String errorCode;
        // The code is A for source type 3 and B otherwise, followed by a number from 0 to 99999.
        // For example, 0.4213 times 100000 truncates to 42130, giving A42130.
        if (3 == sourceType) {
            errorCode = "A" + (int) (Math.random() * 100000);
        } else {
            errorCode = "B" + (int) (Math.random() * 100000);
        }
        callback.fragment.controller.showError(VideoPlayerFragment.PlayError.PLAY_ERROR, errorMessage,
                errorCode);
    }
}
