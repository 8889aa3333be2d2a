/*
 * Turns the video view's state changes into updates for the fragment, controller, danmu and host
 * callback. Status 7 starts danmu and the timers, and 10 stops play and stores the last position.
 * Status 8 pauses danmu, 11 refreshes the format and enters full screen, 0 loads danmu for the
 * item, and 701 reports buffering. The online and location timers are kept on the fragment and
 * created only when absent; the location timer is cleared again at status 10, so the next start
 * schedules a new one.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayManager;
import com.zalnera.androidphone.ui.videoplayer.logic.CurrentFragmentHolder;

import java.util.Timer;

class PlayerStateListener implements ChannelVideoView$IStateChangeListener {
    final VideoPlayerFragment fragment;

    PlayerStateListener(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onPreparing() {
        // Preparing only posts message 3 to the fragment's handler.
        fragment.handler.sendEmptyMessage(3);
    }

    @Override
    public void onStateChanged(int status) {
        if (status == 7) {
            fragment.danmuController.start(fragment.videoView.getDuration());
            fragment.controller.onPlayComplete(false);
            // The playing item's danmu switch lets the controller show and toggle danmu.
            fragment.controller.setDanmuMode(fragment.videoView.getDanmuSwitch());
            // The delay is given in seconds and the period in minutes, and both are turned into
            // milliseconds. A value of 0 or less gives no delay or a one-minute period; for
            // example, delay 5 and period 3 give 5000 ms and 180000 ms.
            if (null == fragment.onlineTimer) {
                fragment.onlineTimer = new Timer();
                int onlineDelay = ConfigUtil.getOnlineDelaySeconds(fragment.context);
                int onlinePeriod = ConfigUtil.getOnlinePeriodMinutes(fragment.context);
                onlineDelay = onlineDelay <= 0 ? 0 : onlineDelay * 1000;
                onlinePeriod = onlinePeriod <= 0 ? 60000 : onlinePeriod * 60 * 1000;
                fragment.onlineTimer.schedule(fragment.onlineTask = new OnlineMiningTask(fragment,
                                fragment.videoView),
                        onlineDelay,
                        onlinePeriod);
            }
            // Location reports start at once and repeat every 300000 ms, or five minutes, and only
            // for seekable play.
            if (fragment.videoView.isSeekable() && null == fragment.locationTimer) {
                fragment.locationTimer = new Timer();
                fragment.locationTimer.schedule(new LocationReportTask(fragment, fragment.videoView), 0L,
                        300000L);
            }
            // When this fragment is not the current one, the notification is updated.
            if (!CurrentFragmentHolder.getInstance().isCurrent(fragment)) {
                fragment.updateNotification(false);
            }
            fragment.onPlayStarted();
            fragment.danmuController.setPaused(false);
            if (null != fragment.callback) {
                fragment.callback.onPlayBegin();
            }
        } else if (status == 10) {
            // lastPosition, in seconds, is stored only when a location timer was running: the
            // duration if play completed, otherwise the current position.
            if (null != fragment.locationTimer) {
                fragment.locationTimer.cancel();
                fragment.locationTimer = null;
                if (!fragment.completed) {
                    fragment.lastPosition = fragment.videoView.getCurrentPosition() / 1000;
                } else {
                    fragment.lastPosition = fragment.duration;
                }
            }
            if (AudioBackPlayManager.getInstance().isNotificationShowing()) {
                fragment.updateNotification(false);
            }

            if (fragment.maskView != null && fragment.maskView.getVisibility() != View.GONE) {
                fragment.maskView.setVisibility(View.GONE);
            }
            fragment.controller.setDanmuMode(DanmuSwitch.DISABLE);
            fragment.onExitFullScreen();
            if (null != fragment.callback) {
                fragment.callback.onPlayStop();
            }
        } else if (status == 8) {
            fragment.danmuController.pause();
            fragment.controller.onPlayComplete(false);
            fragment.danmuController.setPaused(true);
            if (null != fragment.callback) {
                fragment.callback.onPlayPause();
            }
        } else if (status == 11) {
            fragment.controller.updateFormat(fragment.videoView.getBitrateValue());

            fragment.onEnterFullScreen();
        } else if (status == 0) {
            // Danmu is disabled until loaded. Live play loads by the video item's vid and other
            // play by the video's vid, and each is skipped when null.
            fragment.controller.setDanmuMode(DanmuSwitch.DISABLE);
            if (fragment.videoView.isLive()) {
                // 直播播放弹幕接口
                if (fragment.videoView.getVideoItem() != null)
                    fragment.danmuController.load(fragment.videoView.getVideoItem().getVid());
            } else {
                // 回播弹幕接口vid
                if (fragment.videoView.getVideo() != null)
                    fragment.danmuController.load(fragment.videoView.getVideo().getVid());
            }
        } else if (status == 701) {
            if (null != fragment.callback) {
                fragment.callback.onBufferStart();
            }
        }
    }

    @Override
    public void onRetry() {
        fragment.retryPlay();
    }

    /**
     * A preview (trial) shows the tip view, whose close button is HideReplyClickListener.
     */
    @Override
    public void onPreviewStart() {
        if (fragment.tipView != null) {
            fragment.tipView.setVisibility(View.VISIBLE);
        }
    }
}
