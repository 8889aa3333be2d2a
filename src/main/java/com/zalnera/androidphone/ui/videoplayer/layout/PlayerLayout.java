/*
 * Builds the phone player's on-screen controls on top of PlayerControlsLayout, wiring buttons
 * found in the controller's view tree and reacting to playback callbacks. One right-hand panel is
 * shared by the track list, live program guide, settings menu, related-video list and download
 * list. Each show method fills it only while it is hidden. isPlaying() empties and hides it again,
 * drops both adapters and clears the controller's suspended flag. The small listener classes in
 * this package keep a reference back to this layout and call isPlaying() after acting on a choice,
 * so picking an item also closes the panel.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.ppmedia.MediaInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.LangItem;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.layout.QQListView;
import com.zalnera.androidphone.ui.videoplayer.MediaInfoCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PlayerLayout extends PlayerControlsLayout {

	/**
	 * Adapter of the related-video list. It is non-null only while that list is in the right
	 * panel, so onResume can refresh it.
	 */
	PlayerSelectAdapter selectAdapter;

	/**
	 * Adapter of the download list; it has the same lifetime as selectAdapter.
	 */
	PlayerLocalAdapter localAdapter;

	/**
	 * The controller given to the constructor. Package listeners reach controlCall, qualityLevel
	 * and suspended through it.
	 */
	final VideoPlayerController controller2;

	private ImageView dlnaButton;

	private ImageView selectButton;

	private TextView dateText;

	private TextView batteryText;

	private ImageView batteryImage;

	/**
	 * Overlay that onBackPressed fades out after requesting a screenshot.
	 */
	View shotAnimeView;

	private View danmuSendView;

	private View danmuButton;

	/**
	 * Shown by onPause, and hidden by TipsCloseListener or on entering fullscreen.
	 */
	View tipsView;

	private View tipsCloseView;

	private View tipsButton;

	private View menusView;

	private ImageView lockButton;

	private View nextButton;

	/**
	 * Also receives status text from showMessage and the picked track name from
	 * EpisodeClickListener.
	 */
	TextView qualityText;

	private View screenshotButton;

	/**
	 * Container for every side list and for the settings menu. Each show method checks its
	 * visibility before building content.
	 */
	private RelativeLayout rightPanel;

	public PlayerLayout(VideoPlayerController controller) {
		super(controller);
		controller2 = controller;
		dateText = (TextView) controller.findViewById(R.id.text_date);
		batteryText = (TextView) controller.findViewById(R.id.text_battery);
		batteryImage = (ImageView) controller.findViewById(R.id.image_battery);
		selectButton = (ImageView) controller.findViewById(R.id.player_select);
		selectButton.setOnClickListener(controller.moreClickListener);

		nextButton = controller.findViewById(R.id.player_next);
		// Next is enabled only when the playback controller reports a following item; onResume
		// checks this again.
		nextButton.setEnabled(controller.controlCall.hasNext());
		nextButton.setOnClickListener(controller.moreClickListener);

		qualityText = (TextView) controller.findViewById(R.id.player_quality);
		qualityText.setOnClickListener(controller.moreClickListener);

		rightPanel = (RelativeLayout) controller.findViewById(R.id.player_right_panel);
		tipsView = controller.findViewById(R.id.player_tips);
		tipsButton = controller.findViewById(R.id.player_tips_btn);
		tipsCloseView = controller.findViewById(R.id.player_tips_close);
		dlnaButton = (ImageView) controller.findViewById(R.id.player_dlna);
		menusView = controller.findViewById(R.id.player_menus);

		danmuButton = controller.findViewById(R.id.player_danmubtn);
		danmuButton.setOnClickListener(controller.moreClickListener);

		danmuSendView = controller.findViewById(R.id.player_danmu_send);
		danmuSendView.setOnClickListener(controller.moreClickListener);

		screenshotButton = controller.findViewById(R.id.player_shotcut);
		screenshotButton.setOnClickListener(controller.moreClickListener);
		shotAnimeView = controller.findViewById(R.id.player_shotanime);

		tipsCloseView.setOnClickListener(new TipsCloseListener(this));
		tipsButton.setOnClickListener(new SmoothModeClickListener(this));
		dlnaButton.setOnClickListener(controller.moreClickListener);
		// DLNA starts disabled. onCompletion disables it as well, and nothing in this class
		// enables it.
		dlnaButton.setEnabled(false);
		menusView.setOnClickListener(controller.moreClickListener);
		// Must run after danmuButton and danmuSendView are assigned, because the override below
		// changes their visibility.
		setDanmuListener(controller.danmuMode);
		lockButton = (ImageView) controller.findViewById(R.id.player_lockbtn);
		lockButton.setOnClickListener(controller.moreClickListener);
	}

	/**
	 * Adds a text-only radio button to the group for the channel or quality row, sized in dp
	 * through density. At density 2.0 it is 80 px tall, has a 24 px right margin and is at least
	 * 100 px wide. The caller sets its tag, text and checked state.
	 */
	private RadioButton createChannelButton(RadioGroup radiogroup) {
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, (int) (40 * controller2.density));
		lp.rightMargin = (int) (12 * controller2.density);
		RadioButton button = new RadioButton(controller2.getContext());
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(controller2.getResources().getColorStateList(
				R.color.player_itemcolor));
		// A transparent drawable removes the radio circle, so only the text, coloured by the state
		// list, shows the selection.
		button.setButtonDrawable(new ColorDrawable(0));
		button.setPadding(0, 0, 0, 0);
		button.setMinWidth((int) (50 * controller2.density));
		radiogroup.addView(button);
		button.setLayoutParams(lp);
		return button;
	}

	@Override
	public void onPrepared() {
		super.onPrepared();

		long systemTime = System.currentTimeMillis();
		Date date = new Date(systemTime);

		// Shows the wall-clock time in 12-hour form with a US AM/PM marker; for example, 14:05
		// becomes 02:05 PM.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a",
				Locale.US);
		String nowTime = simpleDateFormat.format(date);

		dateText.setText(nowTime);
	}

	@Override
	public void onSizeChanged(int batteryId, int level) {
		// Shows the given battery resource and passes level to its drawable's setLevel so the
		// drawable can render the charge.
		batteryImage.setImageResource(batteryId);
		batteryImage.getDrawable().setLevel(level);
	}

	@Override
	public void setTrackOptions(int currentIndex, List<Integer> ids,
			List<String> trackNames) {
		// Builds the list only if all of these hold: the panel is closed, an index is given, both
		// lists exist and have equal size, and the index lies inside them. Otherwise the call does
		// nothing.
		if (rightPanel.getVisibility() != View.VISIBLE && currentIndex != -1
				&& ids != null && trackNames != null
				&& ids.size() == trackNames.size()
				&& currentIndex < ids.size()) {

			// Unlike the other list methods, this one does not set the controller's suspended
			// flag.
			rightPanel.setVisibility(View.VISIBLE);

			LinearLayout layout = new LinearLayout(controller2.getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rightPanel.addView(layout, params);

			// The listener gets the current track's id rather than its index, because rows are
			// compared by the id in their tag.
			int currentTrack = ids.get(currentIndex).intValue();
			EpisodeClickListener listener = new EpisodeClickListener(this,
					currentTrack);
			for (int i = 0; i < trackNames.size(); ++i) {

				TextView view = new TextView(controller2.getContext());
				view.setBackgroundResource(R.drawable.player_right_selector);
				view.setOnClickListener(listener);
				// The row at the current index gets the highlight colour; the others are white.
				view.setTextColor(i == currentIndex ? 0xff1d9bfd : 0xffffffff);
				view.setGravity(Gravity.CENTER);
				view.setTextSize(16);
				view.setText(trackNames.get(i));
				view.setTag(ids.get(i));

				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * controller2.density));
				layout.addView(view, p);
				
				// A 1 px tall view with a grey background serves as the divider between rows.
				TextView divider = new TextView(controller2.getContext());
				divider.setBackgroundColor(0xff4a4949);
				layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
	}

	@Override
	public void showVideoInfo(VideoItem vi) {

		if (rightPanel.getVisibility() != View.VISIBLE) {
			rightPanel.setVisibility(View.VISIBLE);
			// The controller's current item goes to TitleSaveCallback, while vi supplies the guide
			// data.
			VideoItem item = controller2.controlCall.getCurrentVideoItem();
			selectButton.setImageResource(R.drawable.player_episode_hover);
			QQListView listview = new QQListView(this.controller2.getContext());
			listview.setCacheColorHint(0x0);
			listview.setGroupIndicator(new ColorDrawable(0));
			// The title passed is null when vidTitle is null; otherwise it is the note and the
			// title joined by a space.
			LiveSelectAdapter adapter = new LiveSelectAdapter(vi.paradeDays,
					controller2.getContext(), this.controller2.controlCall
							.getCurrentTime(), vi.vidTitle == null ? null
							: vi.vidNote + " " + vi.vidTitle,
					vi.getVid(), new TitleSaveCallback(this, item),
					this.controller2.controlCall.getChannelName());
			listview.setAdapter(adapter);
			listview.setOnGroupClickListener(new GroupClickBlocker(this));
			rightPanel.addView(listview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				listview.expandGroup(i);
			}

			int[] livePos = adapter.findLiveProgramPosition();
			if (livePos != null) {
			    // Selects the row one above the live program when it has one. For example, {2, 5}
			    // selects child 4 of group 2, while {2, 0} keeps child 0.
			    listview.setSelectedChild(livePos[0], livePos[1] > 0 ? livePos[1] - 1 : livePos[1], true);
			}
			// The controller stays suspended while the guide is open; isPlaying clears the flag.
			this.controller2.suspended = true;
		}
	}

	@Override
	public void setDanmuListener(DanmuSwitch mode) {
		super.setDanmuListener(mode);
		// DISABLE hides both danmu views. Otherwise the button is shown, with the highlighted
		// background only for ON. The send view is hidden unless auto-play is enabled and the mode
		// is ON; in that case its visibility is left as it was.
		if (mode != DanmuSwitch.DISABLE) {
			if (!this.controller2.autoPlayEnabled || DanmuSwitch.ON != mode) {
				this.danmuSendView.setVisibility(View.GONE);
			}
			this.danmuButton
					.setBackgroundResource(DanmuSwitch.ON == mode ? R.drawable.player_round_click
							: R.drawable.player_icon_round);
			this.danmuButton.setVisibility(View.VISIBLE);
		} else {
			this.danmuSendView.setVisibility(View.GONE);
			this.danmuButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
			titleText.requestFocus();
		}
	}

	@Override
	public void setTitleAndSubtitle(String title, String subtitle) {
		// The title goes into the left time label and the subtitle into the right one.
		leftTimeText.setText(title);
		rightTimeText.setText(subtitle);
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		super.setFullscreen(fullscreen);
		// Entering fullscreen hides the tips and closes the side panel. Leaving it does the same
		// only while the controller is not busy.
		if (fullscreen || !controller2.isBusy()) {
			// 切换到全屏时，隐藏提示
			tipsView.setVisibility(View.GONE);
			isPlaying();
		}

		// A playing video whose channel type parses to 9 and has player params hides only the
		// quality label. Live and channel playback hide quality, select and next, and live also
		// hides DLNA. Video mode hides next, and also select when the current item has no parade
		// days.
		if (controller2.controlCall.getPlayingVideo() != null && controller2.controlCall.getPlayingVideo().channelInfo != null
				&& 9 == ParseUtil.parseInt(controller2.controlCall.getPlayingVideo().channelInfo.getType())
				&& controller2.controlCall.getPlayingVideo().playerParams != null) {
			qualityText.setVisibility(View.GONE);
		} else if (controller2.controlCall.isLive() || controller2.controlCall.isChannel()) {
			qualityText.setVisibility(View.GONE);
			selectButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			if (controller2.controlCall.isLive()) {
				dlnaButton.setVisibility(View.GONE);
			}
		} else if (controller2.controlCall.isVideoMode()) {
			nextButton.setVisibility(View.GONE);

			VideoItem item = controller2.controlCall.getCurrentVideoItem();
			if (item == null || item.paradeDays == null
					|| item.paradeDays.isEmpty()) {
				selectButton.setVisibility(View.GONE);
			}
		}
		// While seeking, release() also hides the screenshot button and, in video mode, the select
		// button.
		if (controller2.seeking) {
			release();
		}
	}

	@Override
	public void showMessage(String message) {
		super.showMessage(message);
		// The message also lands in the quality label, replacing the quality name shown there.
		qualityText.setText(message);
	}

	@Override
	public void showError(String msg) {
		// Error text is written to the battery label.
		batteryText.setText(msg);
	}

	@Override
	public void hideControls() {
		super.hideControls();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// Clears auto-play first, so later setDanmuListener calls keep the danmu send view hidden.
		controller2.autoPlayEnabled = false;
		this.danmuSendView.setVisibility(View.GONE);
		this.topBar.setVisibility(View.GONE);
		this.bottomBar.setVisibility(View.GONE);
		this.lockButton.setVisibility(View.GONE);
		// The source label is touched only when video info exists and the view was found.
		if (controller2.videoInfo != null && sourceText != null) {
			this.sourceText.setVisibility(View.GONE);
		}
		// Also closes any open side panel.
		isPlaying();
	}


	@Override
	public void onCompletion() {
		super.onCompletion();
		lockButton.setVisibility(View.VISIBLE);
		// Restricted playback only reveals the lock button and leaves the bars, the source label
		// and title focus unchanged.
		if (!controller2.controlCall.isRestricted()) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			DanmuSwitch mode = DanmuSwitch.ON;
			// The source label appears only if canShowSource also allows it.
			if (controller2.videoInfo != null && controller2.canShowSource()
					&& sourceText != null) {
				sourceText.setVisibility(View.VISIBLE);
			}
			titleText.requestFocus();
			dlnaButton.setEnabled(false);
		}
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);
		// Enabled controls show the locked icon and disabled controls show the unlock icon.
		if (enabled) {
			lockButton.setImageResource(R.drawable.new_locked);
		} else {
			lockButton.setImageResource(R.drawable.new_unlock);
		}
	}

	@Override
	public boolean isPlaying() {
		// Closes the side panel whatever it holds: removes its views, drops both adapters,
		// restores the select icon, hides the panel and clears suspended. Returns true if the
		// panel was open before the call.
		boolean shown = this.rightPanel.getVisibility() == View.VISIBLE;
		this.rightPanel.removeAllViews();
		this.selectAdapter = null;
		this.localAdapter = null;
		selectButton.setImageResource(R.drawable.player_fenji_button);
		this.rightPanel.setVisibility(View.GONE);
		controller2.suspended = false;
		return shown;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The next button is re-read from the playback controller on every resume.
		nextButton.setEnabled(controller2.controlCall.hasNext());
		// Open lists are refreshed to mark the video now playing; a null adapter means that list
		// is not showing.
		if (this.selectAdapter != null) {
			this.selectAdapter.setCurrentVideo(controller2.controlCall
					.getCurrentVideo());
			this.selectAdapter.notifyDataSetChanged();
		}
		// The download list needs the playing video's download info for the id; without it the
		// previous mark stays.
		if (this.localAdapter != null
				&& controller2.controlCall.getPlayingVideo() != null
				&& controller2.controlCall.getPlayingVideo().downloadInfo != null) {
			this.localAdapter
					.setPlayingVideoId(controller2.controlCall.getPlayingVideo().downloadInfo.videoId);
			this.localAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		// Shows the tips view, then runs HideControlBarTask on the tips view's queue 3 seconds
		// later.
		tipsView.setVisibility(View.VISIBLE);
		tipsView.postDelayed(new HideControlBarTask(this),
				3000l);
	}

	@Override
	public void release() {
		super.release();
		// The extra hiding applies only while seeking.
		if (controller2.seeking) {
			if (controller2.controlCall.isVideoMode()) {
				selectButton.setVisibility(View.GONE);
			}
			screenshotButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void toggleControls() {
		// Opens the settings menu in the side panel only when the panel is closed; if it is
		// already open, nothing happens here.
		if (rightPanel.getVisibility() != View.VISIBLE) {
			rightPanel.setVisibility(View.VISIBLE);
			View menuPanel = controller2.inflater.inflate(
					R.layout.player_menu, rightPanel, false);
			rightPanel.addView(menuPanel, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			// The share row is hidden only when playback is neither shareable nor in video mode.
			if (!this.controller2.controlCall.isShareable() && !this.controller2.controlCall.isVideoMode()) {
				menuPanel.findViewById(R.id.share_layout).setVisibility(View.GONE);
			}

			// 设置亮度
			SeekBar lightBar = (SeekBar) menuPanel.findViewById(R.id.player_light);
			Window window = ((Activity) this.controller2.getContext()).getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// A negative screenBrightness means the window follows the system setting, so the bar
			// starts at 50. Otherwise a brightness of 0.35 maps to 35.
			if (params.screenBrightness < 0) {
				lightBar.setProgress(50);
			} else {
				lightBar.setProgress((int) (params.screenBrightness * 100));
			}
			// The listener is attached after setProgress, so the starting position is not written
			// back to the window.
			lightBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this,
					window));

			// 设置屏幕
			ScreenModeListener screenListener = new ScreenModeListener(this);
			// Screen modes 1 and 2 check full and pull. Any other mode falls back to scale modes
			// 1, 2 and 3, which check 100, 75 and 50; other scale values leave nothing checked.
			// The group listener is attached only afterwards, so these checks do not call the
			// controller.
			int currentScreenMode = this.controller2.controlCall.getScreenMode();
			if (currentScreenMode == 1) {
				((RadioButton) menuPanel.findViewById(R.id.screen_full))
						.setChecked(true);
			} else if (currentScreenMode == 2) {
				((RadioButton) menuPanel.findViewById(R.id.screen_pull))
						.setChecked(true);
			} else {
				int currentScaleMode = this.controller2.controlCall.getScaleMode();
				if (currentScaleMode == 1) {
					((RadioButton) menuPanel.findViewById(R.id.screen_100))
							.setChecked(true);
				} else if (currentScaleMode == 2) {
					((RadioButton) menuPanel.findViewById(R.id.screen_75))
							.setChecked(true);
				} else if (currentScaleMode == 3) {
					((RadioButton) menuPanel.findViewById(R.id.screen_50))
							.setChecked(true);
				}

			}
			((RadioGroup) menuPanel.findViewById(R.id.screen_layout))
					.setOnCheckedChangeListener(screenListener);

			// 设置直播频道
			RadioGroup radiogroup = (RadioGroup) menuPanel
					.findViewById(R.id.channel_rg);
			// In video mode the row lists the programs of the play info, skipping null items and
			// those whose cid parses to 0. It is shown only for more than one program. The button
			// whose cid equals the current channel id starts checked.
			if (this.controller2.controlCall.isVideoMode() && this.controller2.controlCall.getPlayInfo() != null) {
				List<LangItem> channels = this.controller2.controlCall.getPlayInfo().programs;
				if (channels != null && channels.size() > 1) {

					menuPanel.findViewById(R.id.channel_sv).setVisibility(
							View.VISIBLE);
					menuPanel.findViewById(R.id.channel_svline).setVisibility(
							View.VISIBLE);

					int amount = channels.size();
					for (int i = 0; i < amount; i++) {
						LangItem item = channels.get(i);
						if (item != null && ParseUtil.parseInt(item.cid) != 0) {
							RadioButton button = createChannelButton(radiogroup);
							button.setTag(item.cid);
							button.setText(item.title);
							if (ParseUtil.parseInt(item.cid) == this.controller2.controlCall.getCurrentChannelId()) {
								button.setChecked(true);
							}
						}
					}
					// The listener is attached after the initial check, so building the row does
					// not switch channels.
					radiogroup
							.setOnCheckedChangeListener(new ChannelCheckListener(
									this));
				}
			} else if (this.controller2.controlCall.isChannel()) {
				// For channel playback the row lists the cached media info's channels, tagged by
				// key. The key equal to the controller's qualityLevel starts checked, and
				// QualityCheckListener handles the choice.
				MediaInfo info = MediaInfoCache.getCachedMediaInfo(controller2.controlCall
						.getPlayUrl());
				if (info != null && info.getChannels() != null
						&& info.getChannels().size() > 1) {
					menuPanel.findViewById(R.id.channel_sv).setVisibility(
							View.VISIBLE);
					menuPanel.findViewById(R.id.channel_svline).setVisibility(
							View.VISIBLE);
					for (Map.Entry<Integer, String> entry : info.getChannels().entrySet()) {
						RadioButton button = createChannelButton(radiogroup);
						button.setTag(entry.getKey());
						button.setText(entry.getValue());
						if (entry.getKey().intValue() == controller2.qualityLevel) {
							button.setChecked(true);
						}
					}
					radiogroup
							.setOnCheckedChangeListener(new QualityCheckListener(
									this));
				}
			}

			// 设置弹幕
			if (controller2.getDanmuMode() != DanmuSwitch.DISABLE) {
				menuPanel.findViewById(R.id.danmu_setting).setVisibility(
						View.VISIBLE);
				// A saved danmu position of 1 checks top screen; any other value checks full
				// screen.
				if (PlayerPreferences.getDanmuPos(controller2.getContext()) == 1) {
					((RadioButton) menuPanel
							.findViewById(R.id.danmu_top_screen))
							.setChecked(true);
				} else {
					((RadioButton) menuPanel
							.findViewById(R.id.danmu_full_screen))
							.setChecked(true);
				}

				// Single mode checks overlap yes. Both group listeners are attached after these
				// checks, so restoring the saved state does not call the controller.
				if (PlayerPreferences.isDanmuSingle(controller2.getContext())) {
					((RadioButton) menuPanel
							.findViewById(R.id.danmu_overlap_yes))
							.setChecked(true);
				} else {
					((RadioButton) menuPanel.findViewById(R.id.danmu_overlap_no))
							.setChecked(true);
				}

				((RadioGroup) menuPanel.findViewById(R.id.danmu_area))
						.setOnCheckedChangeListener(new DanmuAreaListener(this));
				((RadioGroup) menuPanel.findViewById(R.id.danmu_overlap))
						.setOnCheckedChangeListener(new DanmuOverlapListener(
								this));
			}

		}
	}

	@Override
	public void showRelatedList(boolean smallLayout,
			ArrayList<FlaggedVideo> videoItems) {
		if (rightPanel.getVisibility() != View.VISIBLE) {
			selectButton.setImageResource(R.drawable.player_episode_hover);
			rightPanel.setVisibility(View.VISIBLE);
			// The wide layout uses a five-column grid; the small layout uses a list with 1 px
			// dividers.
			if (!smallLayout) {
				GridView grid = new GridView(controller2.getContext());
				grid.setSelector(R.drawable.player_right_selector);
				grid.setNumColumns(5);
				grid.setVerticalSpacing((int) (5 * controller2.density));
				grid.setHorizontalSpacing((int) (5 * controller2.density));
				grid.setCacheColorHint(0);
				grid.setGravity(Gravity.CENTER_HORIZONTAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rightPanel.addView(grid, params);
				int padding = (int) (7 * controller2.density);
				grid.setPadding(padding, padding, padding, padding);

				this.selectAdapter = new PlayerSelectAdapter(controller2.getContext(),
						videoItems, smallLayout, false);
				this.selectAdapter.setCurrentVideo(controller2.controlCall
						.getCurrentVideo());
				grid.setVerticalScrollBarEnabled(false);
				grid.setOnItemClickListener(new RelatedVideoClickListener(this));
				grid.setAdapter(this.selectAdapter);
				// Positions below 8 select themselves. From 8 on, 8 is subtracted when more than 8
				// items follow or the position exceeds 8. For example, position 12 of 30 selects
				// 4, while position 8 of 10 selects 8.
				if((this.selectAdapter.getCount() > this.selectAdapter
						.getCurrentVideoPosition() + 8
						|| this.selectAdapter.getCurrentVideoPosition() > 8)
						&& this.selectAdapter.getCurrentVideoPosition() >= 8){
					grid.setSelection(this.selectAdapter
							.getCurrentVideoPosition() - 8);
				} else {
					grid.setSelection(this.selectAdapter
							.getCurrentVideoPosition());
				}
				grid.requestLayout();
			} else {
				final ListView listview = new ListView(controller2.getContext());
				listview.setVerticalScrollBarEnabled(false);
				listview.setSelector(R.drawable.player_right_selector);
				listview.setDivider(new ColorDrawable(0xff4a4949));
				listview.setDividerHeight(1);
				this.selectAdapter = new PlayerSelectAdapter(controller2.getContext(),
						videoItems, smallLayout, false);
				this.selectAdapter.setCurrentVideo(controller2.controlCall
						.getCurrentVideo());
				listview.setAdapter(selectAdapter); 
				listview.setCacheColorHint(0);
				rightPanel.addView(listview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				// Places the current video a third of the panel's height from the top, e.g. 120 px
				// down in a 360 px panel.
				listview.setSelectionFromTop(this.selectAdapter
						.getCurrentVideoPosition(), rightPanel.getHeight() / 3);
				listview.setOnItemClickListener(new RelatedVideoItemClickListener(this));
				listview.requestLayout();
			}
			// The controller stays suspended while the list is open; isPlaying clears the flag.
			this.controller2.suspended = true;
		}
	}

	@Override
	public void showDownloadList(boolean smallLayout,
			List<DownloadInfo> downloadInfos) {
		if (rightPanel.getVisibility() != View.VISIBLE) {
			selectButton.setImageResource(R.drawable.player_episode_hover);
			rightPanel.setVisibility(View.VISIBLE);
			// The layout choice matches showRelatedList, but this list does not scroll to the
			// playing item.
			if (!smallLayout) {
				GridView grid = new GridView(controller2.getContext());
				grid.setSelector(R.drawable.player_right_selector);
				grid.setNumColumns(5);
				grid.setVerticalSpacing((int) (5 * controller2.density));
				grid.setHorizontalSpacing((int) (5 * controller2.density));
				grid.setCacheColorHint(0);
				grid.setGravity(Gravity.CENTER_HORIZONTAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rightPanel.addView(grid, params);
				int padding = (int) (7 * controller2.density);
				grid.setPadding(padding, padding, padding, padding);

				this.localAdapter = new PlayerLocalAdapter(controller2.getContext(),
						downloadInfos, smallLayout);
				// The playing download is marked only when the playing video carries download
				// info.
				if (controller2.controlCall.getPlayingVideo() != null
						&& controller2.controlCall.getPlayingVideo().downloadInfo != null) {
					this.localAdapter.setPlayingVideoId(controller2.controlCall
							.getPlayingVideo().downloadInfo.videoId);
				}
				grid.setVerticalScrollBarEnabled(false);
				grid.setOnItemClickListener(new DownloadItemClickListener(this));
				grid.setAdapter(this.localAdapter);
				grid.requestLayout();
			} else {
				final ListView listview = new ListView(controller2.getContext());
				listview.setVerticalScrollBarEnabled(false);
				listview.setSelector(R.drawable.player_right_selector);
				listview.setDivider(new ColorDrawable(0xff4a4949));
				listview.setDividerHeight(1);
				this.localAdapter = new PlayerLocalAdapter(controller2.getContext(),
						downloadInfos, smallLayout);
				if (controller2.controlCall.getPlayingVideo() != null
						&& controller2.controlCall.getPlayingVideo().downloadInfo != null) {
					this.localAdapter.setPlayingVideoId(controller2.controlCall
							.getPlayingVideo().downloadInfo.videoId);
				}
				listview.setAdapter(this.localAdapter);
				listview.setCacheColorHint(0);
				rightPanel.addView(listview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				listview.setOnItemClickListener(new OfflineItemClickListener(this));
				listview.requestLayout();
			}
			rightPanel.setVisibility(View.VISIBLE);
			// The controller stays suspended while the list is open; isPlaying clears the flag.
			this.controller2.suspended = true;
		}
	}

	@Override
	public void setVolume(int level, int maxLevel) {
		super.setVolume(level, maxLevel);
	}
	
	@Override
	public void setProgress(int progress) {
	}


	@Override
	public void onBackPressed() {
		// Requests a screenshot and fades the shot overlay from opaque to transparent over 300 ms;
		// fillAfter keeps it transparent at the end. A press while the overlay is still visible is
		// ignored, so fades cannot overlap.
		if (shotAnimeView.getVisibility() != View.VISIBLE) {
			controller2.controlCall.onScreenshot();
			shotAnimeView.setVisibility(View.VISIBLE);
			Animation animation = new AlphaAnimation(1, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setAnimationListener(new FadeOutListener(this));
			shotAnimeView.startAnimation(animation);
		}
	}
}
