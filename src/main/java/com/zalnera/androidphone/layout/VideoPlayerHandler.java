/*
 * Runs the video fragment's timed UI work on the Handler's thread. Message 1 is a tick that
 * reschedules itself; while the fragment is showing, it updates danmu when playing with danmu on
 * and lets the controller auto-hide. Message 3 hides the controls, and message 13 lays out and
 * shows a logo for local or downloaded sources.
 */
package com.zalnera.androidphone.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuSwitch;

class VideoPlayerHandler extends Handler {

	final VideoPlayerFragment fragment;

	VideoPlayerHandler(VideoPlayerFragment videoPlayerFragment) {
		fragment = videoPlayerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (fragment.isShowing) {
				// Returning here also skips the resend below, so the tick chain stops during
				// buffering until message 1 is sent again.
				if (fragment.videoView.isBuffering()) { // 缓冲时，不刷新弹幕
					return;
				}
				
				if (fragment.isPlaying() && fragment.videoView.getDanmuSwitch() == DanmuSwitch.ON) {
					try {
						// Live streams give danmu the live start time and the playback time; other
						// sources give only the current position.
						if (fragment.isLive()) {
							fragment.danmuView.onLiveProgress(fragment.videoView.getLiveStartTime(), fragment.videoView.getPlaybackTime());
						} else {
							fragment.danmuView.onProgress(fragment.videoView.getCurrentPosition());
						}
					} catch (Exception e) {
						LogUtils.error("~~~error when update danmu ~~~->" + e);
					}
				}
				
				fragment.controller.checkAutoHide();
			}
			// The delay lines the next tick up with the next whole second of elapsedRealtime; for
			// example, at 12345 ms it waits 655 ms.
			fragment.handler.sendEmptyMessageDelayed(1, 1000 - SystemClock.elapsedRealtime() % 1000);

		} else if (msg.what == 3) {
			fragment.hideControls();
		} else {
			if (msg.what == 13) {
				try {
					// Because of the visibility check, the logo is set up only once; later 13
					// messages do nothing while it is showing.
					if (fragment.videoView != null && (fragment.videoView.isLocalSource() || fragment.videoView.isDownloadSource()) && fragment.localLogo != null && fragment.localLogo.getVisibility() != View.VISIBLE) {						
						Drawable logoDrawable = fragment.getResources().getDrawable(R.drawable.player_local_logo);
						if (logoDrawable != null && logoDrawable.getIntrinsicWidth() != 0 && logoDrawable.getIntrinsicHeight() != 0) {
							DisplayMetrics dm = fragment.contentView.getResources().getDisplayMetrics();
							int dmWidth = dm.widthPixels;
							// Logo width is 13% of the screen width, and the height keeps the
							// drawable's aspect ratio. For example, a screen 1080 px wide and a
							// 200x100 drawable give a 140x70 logo.
							int logoWidth = (int) (dmWidth * 0.13);
							int logoHeight = logoWidth * logoDrawable.getIntrinsicHeight() / logoDrawable.getIntrinsicWidth();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
							params.topMargin = (int) (dm.heightPixels * 0.0277);
							params.rightMargin = (int) (dmWidth * 0.0156);
	                        fragment.localLogo.setLayoutParams(params);
							fragment.localLogo.setVisibility(View.VISIBLE);
							fragment.localLogo.requestLayout();
							fragment.localLogo.invalidate();
							LogUtils.error("~~~show local logo~~~");
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
