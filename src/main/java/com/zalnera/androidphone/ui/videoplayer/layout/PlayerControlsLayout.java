/*
 * Drives the main player's on-screen controls. The constructor looks up views by id from the
 * controller. It wires the play, back and half/full buttons to the controller's shared click
 * listener and the seek bar to its seek listener. Callback overrides then switch the logo,
 * progress, error and DLNA views and update the time, speed and volume or brightness text as
 * playback events arrive. The class reads state kept on VideoPlayerController, such as seeking,
 * pendingPlay, autoPlayEnabled and updateEnabled. It writes autoPlayEnabled in hideLoading and
 * onCompletion.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.TimeUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 播放控制的处理类 播放器播放的时候，中间的，加载或一些状态的显示，操作的显示，处理
 */
class PlayerControlsLayout extends PlayerEventAdapter {

	public ImageView playButton;
	public TextView leftTimeText;
	protected TextView rightTimeText;
	protected SeekBar seekBar;
	private View halfFullButton;
	protected View backButton;
	protected ImageView centerLogo;
	protected View progressView;
	protected View logoLayout;
	protected View topBar;
	protected View bottomBar;
	protected TextView titleText;
	private View dragView;
	private TextView locationTimeText;
	private ImageView seekIcon;
	private TextView volumeBrightnessText;
	/**
	 * 附加的来源信息
	 */
	protected TextView sourceText;
	/**
	 * 辅助的进度条
	 */
	private ProgressBar secondarySeekBar;
	private View controlBar;
	/**
	 * DLNA的布局
	 */
	protected View dlnaLayout;
	/**
	 * 语音布局
	 */
	protected View voiceLayout;

	final VideoPlayerController controller;

	public PlayerControlsLayout(VideoPlayerController controller) {
		this.controller = controller;
		playButton = (ImageView) controller.findViewById(R.id.player_play);
		playButton.setOnClickListener(controller.moreClickListener);
		leftTimeText = (TextView) controller.findViewById(R.id.player_time_left);
		rightTimeText = (TextView) controller.findViewById(R.id.player_time_right);
		seekBar = (SeekBar) controller.findViewById(R.id.player_seekbar);
		// Progress runs from 0 to 1000 rather than in time units. setVolume scales into this
		// range, and the secondary bar uses the same scale.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(controller.seekListener);
		// SeekBarTouchListener keeps the parent from intercepting drags on the bar.
		seekBar.setOnTouchListener(new SeekBarTouchListener(this));
		// The bar stays disabled until setFullscreen enables it from isSeekable.
		seekBar.setEnabled(false);
		halfFullButton = controller.findViewById(R.id.player_halffull);
		// halfFullButton, secondarySeekBar, dragView, dlnaLayout and sourceText are null-checked
		// before use. Views such as playButton, seekBar, backButton and locationTimeText are used
		// without checks.
		if (halfFullButton != null) {
			halfFullButton.setOnClickListener(controller.moreClickListener);
		}
		backButton = controller.findViewById(R.id.player_back);
		backButton.setOnClickListener(controller.moreClickListener);
		centerLogo = (ImageView) controller.findViewById(R.id.player_center_logo);
		progressView = controller.findViewById(R.id.player_progress);

		// 运营商图标
		controller.networkIcon = (ImageView) controller.findViewById(R.id.unicom_img);
		logoLayout = controller.findViewById(R.id.player_logo_layout);
		topBar = controller.findViewById(R.id.player_top);
		bottomBar = controller.findViewById(R.id.player_bottom);
		titleText = (TextView) controller.findViewById(R.id.player_title);

		dragView = controller.findViewById(R.id.player_drag_view);
		locationTimeText = (TextView) controller.findViewById(R.id.player_location_time);
		seekIcon = (ImageView) controller.findViewById(R.id.player_seek_icon);
		volumeBrightnessText = (TextView) controller.findViewById(R.id.player_volume_brightness);

		sourceText = (TextView) controller.findViewById(R.id.virtual_source);
		secondarySeekBar = (ProgressBar) controller.findViewById(R.id.player_seekbar2);
		if (secondarySeekBar != null) {
			secondarySeekBar.setMax(1000);
		}
		controlBar = controller.findViewById(R.id.relative_controlbar);
		dlnaLayout = controller.findViewById(R.id.dlna_layout);
		voiceLayout = controller.findViewById(R.id.player_voice_layout);

	}

	@Override
	public SeekBar getSeekBar() {
		return seekBar;
	}

	@Override
	public void onBufferUpdate(int bufferedPercent) {
		// The text is shown only while pendingPlay is set. Its icon comes from
		// controller.volumeIcon for the given value, and the text reads, for example, "45%".
		if (controller.pendingPlay) {
			volumeBrightnessText.setVisibility(View.VISIBLE);
			volumeBrightnessText.setText("");
			volumeBrightnessText.setCompoundDrawablesWithIntrinsicBounds(0, controller.volumeIcon(bufferedPercent), 0, 0);
			volumeBrightnessText.setText(String.format("%d%%", bufferedPercent));
			volumeBrightnessText.requestLayout();

		}
	}

	@Override
	public void showEpisodes(VideoAlbum info) {
		super.showEpisodes(info);
		if (info != null) {
			// 在控制面板中显示附加的，来源显示
			if(sourceText !=null){
			// The source line is the virtual_from string followed by the album subtitle.
			sourceText.setText(controller.getResources().getString(R.string.virtual_from) + info.subtitle);}
			// When updateEnabled is false, the error view becomes a launch prompt. Its icon, title
			// and submit button are hidden, and a tap anywhere on it calls retry through
			// ErrorRetryClickListener.
			if (!controller.updateEnabled) {
				View errorView = controller.findViewById(R.id.player_error);
				if (errorView != null) {
					ImageView launch = (ImageView) errorView.findViewById(R.id.player_error_launch);
					launch.setVisibility(View.VISIBLE);
					errorView.findViewById(R.id.player_error_icon).setVisibility(View.GONE);
					TextView textView = (TextView) errorView.findViewById(R.id.player_error_text);
					errorView.findViewById(R.id.player_error_title).setVisibility(View.GONE);
					textView.setText("我们已经帮您找到视频，点击播放");
					errorView.setVisibility(View.VISIBLE);
					errorView.findViewById(R.id.player_error_submit).setVisibility(View.GONE);
					errorView.setOnClickListener(new ErrorRetryClickListener(this));
					centerLogo.setVisibility(View.GONE);
					progressView.setVisibility(View.GONE);
				}
			}else{
				// Otherwise any error view left over from an earlier state is hidden.
				View errorView = controller.findViewById(R.id.player_error);
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setTitleAndSubtitle(String title, String subtitle) {
		// The title goes into the left time text and the subtitle into the right one.
		leftTimeText.setText(title);
		rightTimeText.setText(subtitle);
	}

	@Override
	public void showDialog(String title, String msg, final View.OnClickListener listener) {
		super.showDialog(title, msg, listener);
		
		// The message is logged at error level, wrapped in tildes.
		LogUtils.error("~~~~~" + msg + "~~~~~");
		View errorView = controller.findViewById(R.id.player_error);
		if (errorView != null) {
			errorView.findViewById(R.id.player_error_launch).setVisibility(View.GONE);
			errorView.findViewById(R.id.player_error_icon).setVisibility(View.VISIBLE);
			
			TextView tx = (TextView) errorView.findViewById(R.id.player_error_title);
			tx.setVisibility(View.VISIBLE);
			tx.setText(title);
			
			View submitButton = errorView.findViewById(R.id.player_error_submit);
			submitButton.setVisibility(View.VISIBLE);
			// This clears the launch-prompt click handler that showEpisodes may have set, so only
			// the submit button reacts.
			errorView.setOnClickListener(null);
			errorView.setClickable(false);
			
			TextView textView = (TextView) errorView.findViewById(R.id.player_error_text);
			 textView.setText(msg);
			
			errorView.setVisibility(View.VISIBLE);
			centerLogo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			logoLayout.setVisibility(View.VISIBLE);
			// The error is shown over an opaque black background.
			logoLayout.setBackgroundColor(0xff000000);
			submitButton.setOnClickListener(listener);
			// hideLoading also clears autoPlayEnabled and, in half mode, swaps in the secondary
			// bar.
			hideLoading();
		}
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		super.setFullscreen(fullscreen);
		if (halfFullButton != null) {
			// In audio mode, setMuted(false) disables the half/full button; otherwise the button
			// is enabled. It is hidden when fullscreen toggling is not allowed.
			if (controller.controlCall.isAudioMode()) {
				setMuted(false);
			} else {
				setMuted(true);
			}
			if (!controller.controlCall.canToggleFullscreen()) {
				halfFullButton.setVisibility(View.GONE);
			}
		}
		if (controller.videoInfo != null && sourceText != null) {
			sourceText.setText(controller.getResources().getString(R.string.virtual_from) + controller.videoInfo.subtitle);
			if (controller.autoPlayEnabled && controller.canShowSource()) {
				sourceText.setVisibility(View.VISIBLE);
			}
		}

		View errorView = controller.findViewById(R.id.player_error);
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		// The volume from controlCall is passed through onBufferUpdate, which shows it as a
		// percentage only while pendingPlay is set.
		onBufferUpdate(controller.controlCall.getVolume());

		seekBar.setEnabled(controller.controlCall.isSeekable());
		// There are three cases. If fullscreen is true, the black logo layer shows the loading
		// icon and progress and setLocked(false) runs. If the player is prepared, the logo layer
		// is hidden and setLocked(true) runs. Otherwise the logo layer shows the default icon with
		// no progress.
		if (fullscreen) {
			centerLogo.setImageResource(R.drawable.player_loading_icon);
			logoLayout.setVisibility(View.VISIBLE);
			logoLayout.setBackgroundColor(0xff000000);
			// Without autoPlayEnabled, onCompletion runs. It sets autoPlayEnabled to true and, in
			// half mode, restores the back button and control bar.
			if (!controller.autoPlayEnabled) {
				onCompletion();
			}
			centerLogo.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.VISIBLE);
			setLocked(false);
		} else if (controller.controlCall.isPrepared()) {
			logoLayout.setBackgroundResource(0);
			logoLayout.setVisibility(View.GONE);
			centerLogo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			setLocked(true);
		} else {
			logoLayout.setVisibility(View.VISIBLE);
			logoLayout.setBackgroundColor(0xff000000);

			centerLogo.setVisibility(View.VISIBLE);
			centerLogo.setImageResource(R.drawable.player_default_icon);
			progressView.setVisibility(View.GONE);
		}

		// While seeking is set, release then switches to the DLNA presentation on top of the state
		// set above.
		if (controller.seeking) {
			release();
		}

	}

	@Override
	public void hideControls() {
		super.hideControls();
		controller.hideOverlay();
	}

	@Override
	public void setDuration(int position, int delta) {
		super.setDuration(position, delta);
		String str = null;
		// Live streams show the clock time of the position: the start time plus the position, or
		// the current time minus the live offset plus the position. For example, a 10:00:00 start
		// with position 90000 ms gives 10:01:30 in the device time zone. Other streams use
		// TimeUtil.stringForHMS.
		if (controller.controlCall.isLive()) {
			long millis = 0L;
			if (controller.controlCall.hasStartTime()) {
				millis = controller.controlCall.getStartTime() + position;
			} else {
				long now = controller.controlCall.getCurrentTime();
				long start = controller.controlCall.getLiveOffset();
				millis = now - start + position;
			}
			Calendar c = GregorianCalendar.getInstance();
			c.setTimeInMillis(millis);
			str = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		} else {
			str = TimeUtil.stringForHMS(position);
		}

		// A delta of 0 counts as forward.
		seekIcon.setImageResource(delta >= 0 ? R.drawable.player_small_forward : R.drawable.player_small_backword);
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
		}
		locationTimeText.setVisibility(View.VISIBLE);
		locationTimeText.setText(str);
	}

	@Override
	public void setLocked(boolean isPlaying) {
		// In audio mode the player_cd animation starts only if none is attached and is cleared
		// only if one exists, so repeated calls do not restart it.
		View cdView = controller.findViewById(R.id.player_cd);
		if (controller.controlCall.isAudioMode() && cdView != null) {
			if (isPlaying) {
				if (cdView.getAnimation() == null) {
					cdView.startAnimation(AnimationUtils.loadAnimation(controller.getContext(), R.anim.player_cd_anim));
				}
			} else {
				if (cdView.getAnimation() != null) {
					cdView.clearAnimation();
				}
			}
		}
		// The parameter chooses the button image; true shows player_playerbtn.
		playButton.setImageResource(isPlaying ? R.drawable.player_playerbtn : R.drawable.player_pausebtn);
		// While seeking, the center logo shows the DLNA play or pause icon instead.
		if (controller.seeking) {
			centerLogo.setImageResource(isPlaying ? R.drawable.player_dlna_icon : R.drawable.dlna_pause_icon);
		}
	}

	@Override
	public void showControls() {
		super.showControls();
		if (dragView != null) {
			dragView.setVisibility(View.GONE);
		}
		locationTimeText.setVisibility(View.GONE);
		volumeBrightnessText.setVisibility(View.GONE);
		// Hides the drag hint and the volume or brightness text that gestures may have left
		// visible.
		controller.hideOverlay();
	}

	@Override
	public void setBrightness(int brightness) {
		volumeBrightnessText.setVisibility(View.VISIBLE);
		volumeBrightnessText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.player_brightness, 0, 0);
		volumeBrightnessText.setText(String.format("%d%%", brightness));
		volumeBrightnessText.requestLayout();

	}

	@Override
	public void setVolume(int volume, int maxVolume) {
		super.setVolume(volume, maxVolume);
		// maxVolume 为 0 时不能作除数
		if (maxVolume <= 0 || volume < 0) {
			// A negative volume also resets both bars to 0.
			this.seekBar.setProgress(0);
			this.seekBar.setSecondaryProgress(0);
			if (this.secondarySeekBar != null) {
				this.secondarySeekBar.setProgress(0);
				this.secondarySeekBar.setSecondaryProgress(0);
			}
		} else {
			// Multiplying as a long avoids int overflow before the division. For example, volume 7
			// of 15 gives 7 * 1000 / 15 = 466. Secondary progress is the buffer percent times 10,
			// to fit the 0 to 1000 scale.
			int progress = (int) (1L * volume * seekBar.getMax() / maxVolume);
			this.seekBar.setProgress(progress);
			this.seekBar.setSecondaryProgress(controller.controlCall.getBufferPercent() * 10);
			if (this.secondarySeekBar != null) {
				this.secondarySeekBar.setProgress(progress);
				this.secondarySeekBar.setSecondaryProgress(controller.controlCall.getBufferPercent() * 10);
			}
		}
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		// Ignored while seeking or before the player is prepared. When playing, the logo layer
		// shows only the progress spinner; otherwise the whole layer is hidden.
		if (!controller.seeking && controller.controlCall.isPrepared()) {
			if (isPlaying) {
				logoLayout.setVisibility(View.VISIBLE);
				centerLogo.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
			} else {
				logoLayout.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// onCompletion sets autoPlayEnabled back to true. In half mode with a secondary bar, the
		// back button and control bar give way to the thin progress bar.
		controller.autoPlayEnabled = false;
		if (controller.isHalfMode() && secondarySeekBar != null) {
			backButton.setVisibility(View.GONE);
			controlBar.setVisibility(View.GONE);
			secondarySeekBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setSpeed(int speed) {
		super.setSpeed(speed);
		seekIcon.setImageResource(speed >= 0 ? R.drawable.player_small_forward : R.drawable.player_small_backword);
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
		}
		locationTimeText.setVisibility(View.VISIBLE);
		// A positive speed reads as fast forward and zero or negative as rewind, followed by the
		// absolute value in seconds; for example, -10 gives "快退10秒".
		String str = (speed > 0 ? "快进" : "快退") + Math.abs(speed) + "秒";
		locationTimeText.setText(str);
	}

	@Override
	public void setMuted(boolean muted) {
		if (halfFullButton != null) {
			// Only enables or disables the half/full button; passing true enables it.
			halfFullButton.setEnabled(muted);
		}
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		controller.autoPlayEnabled = true;
		if (controller.isHalfMode() && secondarySeekBar != null) {
			backButton.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.VISIBLE);
			secondarySeekBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void resetPlayer() {
		super.resetPlayer();
		// The logo layer is shown again unless the player is already prepared.
		if (!controller.controlCall.isPrepared()) {
			logoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void release() {
		// This is the DLNA presentation: a grey background, the DLNA icon, the device name from
		// controlCall, and the pull-back button wired to the shared click listener. Live streams
		// also have seeking disabled.
		centerLogo.setImageResource(R.drawable.player_dlna_icon);
		centerLogo.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		logoLayout.setBackgroundColor(0xff494c56);
		if (controller.controlCall.isLive()) {
			seekBar.setEnabled(false);
		}

		if (dlnaLayout != null) {
			dlnaLayout.setVisibility(View.VISIBLE);
			String deviceName = controller.controlCall.getDlnaDeviceName();
			TextView deviceNameView = (TextView) dlnaLayout.findViewById(R.id.dlna_devicename);
			deviceNameView.setText(deviceName);

			// dlna拉回点击事件
			dlnaLayout.findViewById(R.id.dlna_pull).setOnClickListener(controller.moreClickListener);

		}
	}

	@Override
	public void refreshView() {
		super.refreshView();
		// Hides the DLNA layout that release shows.
		if (dlnaLayout != null) {
			dlnaLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideTitleBar() {
		super.hideTitleBar();

		// voiceLayout is used without a null check, so it must exist whenever this runs.
		// setMuted(false) then disables the half/full button.
		voiceLayout.setVisibility(View.VISIBLE);

		setMuted(false);

	}

	@Override
	public void showTitleBar() {
		super.showTitleBar();

		voiceLayout.setVisibility(View.GONE);

	}

}
