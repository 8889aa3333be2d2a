/*
 * Hosts an embedded VideoPlayerFragment above a RecommendCover and switches it between a
 * half-screen card and full-screen landscape playback. A LiveAlarmEvent from EventBus goes through
 * playWithNetworkCheck into startPlayback, which either finds a ChannelDetail in channelCache
 * under the key "vid_sid" or starts a loader thread. Outcomes come back as message codes to
 * ChannelDetailHandler, which calls updateEpisodeState, showCachedChannel or scheduleRetry here. A
 * chosen video then goes through videoCallback, playVideoWithCheck and playVideo, and ends either
 * in an external activity or in startPlayer. Player callbacks turn the accelerometer listener on
 * and off, and OrientationDetector reports sensor-driven mode changes to onModeChanged, which
 * calls updateLayoutMode.
 */
package com.zalnera.androidphone.ui.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.MediaInfo2;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.report.PlayEventRecord;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.gamecenter.SharedPreferencesUtils;
import com.zalnera.androidphone.AutoPlayConfig;
import com.zalnera.androidphone.CategoryInfo;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.RefreshEvent;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.category.ChannelLauncher;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.b.ModeChangeListener;
import com.zalnera.androidphone.ui.detail.b.OrientationDetector;
import com.zalnera.androidphone.ui.detail.b.PlayMode;
import com.zalnera.androidphone.ui.recommend.RecommendCover;
import com.zalnera.androidphone.utils.PlayerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Fragment-播放页面片段
 */
public class ChannelDetailFragment extends Fragment implements ModeChangeListener {

	/**
	 * Created lazily in initOrientationHelper from onCreateView; updateLayoutMode, onModeChanged
	 * and exitFullScreen dereference it before any null test, so they need the view to exist
	 * first.
	 */
	OrientationDetector orientationHelper;
	VideoPlayerFragment playerFragment;
	/**
	 * Shown again when playback stops or completes and hidden when it begins or resumes, through
	 * PlayerCallbackAdapter2.
	 */
	RecommendCover slideCover;

	ChannelDetail channelDetail;// 频道详情
	ChannelInfo channelInfo;
	SharedPreferences preferences;
	private Thread loadThread;// 载入线程
	boolean isLoadingRecommend;// 载入推荐中
	/**
	 * Keyed by vid, an underscore, then site id, so vid 42 on site 7 is "42_7"; startPlayback and
	 * showCachedChannel build the same key and read it while holding cacheLock.
	 */
	HashMap<String, ChannelDetail> channelCache = new HashMap<String, ChannelDetail>();// 频道缓存
	Object cacheLock = new Object();
	/**
	 * Receives the 1000 to 1011 codes sent from startPlayback, playWithNetworkCheck and
	 * updateEpisodeState; ChannelDetailHandler turns each code into calls back on this fragment.
	 */
	final Handler handler = new ChannelDetailHandler(this);

	/**
	 * Set true by startLoading and cleared by every load-result case in ChannelDetailHandler.
	 */
	boolean loading = true;// 载入中
	boolean resumeRequested = false;
	/**
	 * True as soon as the key exists, whatever value it holds, and read only once in onCreate;
	 * whether mobile autoplay is actually allowed comes from ConfigUtil.
	 */
	boolean mobileAutoPlay;
	int currentIndex;// 当前视频集索引
	private int viewFrom = -1;// view_from
	private boolean episodeListVisible;// 剧集列表可见
	private boolean virtualVid = false;
	/**
	 * -1 means no start position; any other value is parsed from the spos string in startPlayback.
	 */
	long seekPosition = -1;// 播放位置
	/**
	 * Video area height in half mode, computed once in initViews and reused by updateLayoutMode.
	 */
	private int coverHeight;

	/**
	 * Remembered from the latest CategoryInfo event and opened by onFragmentLeave when autoplay is
	 * on.
	 */
	private BaseResponse pendingInfo = null;
	private View videoLayout;
	/**
	 * Guards enableSensor and disableSensor so the listener registration and the keep-screen-on
	 * flag are each applied once per on/off cycle.
	 */
	private boolean sensorRegistered;
	private VideoSelectListener2 videoCallback;
	private ArrayList<FlaggedVideo> episodeList;
	private VideoPlayerFragment.Callback playerCallback = new PlayerCallbackAdapter2(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware acceleration is requested on the whole activity window, not only on this
		// fragment's views.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		preferences = SharedPreferencesUtils.getPreferences(getActivity());
		// This registration lets the onEvent methods receive CategoryInfo and LiveAlarmEvent
		// posts.
		mobileAutoPlay = preferences.contains("mobile_auto_play_status");
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.channel_detail, container, false);

		// 初始化视图
		initViews(view);

		// 初始化方向侦听
		initOrientationHelper();

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 801 reloads the player; 10010 and 10011 are consumed without action and never
		// reach super.
		if (requestCode == 10010) {

		} else if (requestCode == 801) {
			playerFragment.reload();
		} else if (requestCode == 10011) {

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// The sensor is released while getActivity() is still available, because disableSensor
		// uses it for the SensorManager and the window flags.
		disableSensor();
		EventBus.getDefault().unregister(this);
		if (playerFragment != null) {
			playerFragment.release();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Playback stops whenever the fragment is no longer visible, not only on destroy.
		if (playerFragment != null)
			playerFragment.stopPlayback();
	}

	/**
     * 更新布局以匹配特定模式
     *
     * @param shouldChangeOrientation true-应该改变方向
     */
	void updateLayoutMode(boolean shouldChangeOrientation) {

		// 如果是全屏播放模式
		if (orientationHelper.getTargetMode() == PlayMode.MODE_FULLPLAY) {
			if (orientationHelper != null) {
				// The target mode becomes the current mode here, so the setControllerMode call at
				// the end sees the new mode through getMode.
				orientationHelper.setMode(orientationHelper.getTargetMode());
			}
			videoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			// 如果请求改变方向
			if (shouldChangeOrientation) {
				// 手机方向已经是反向的
				if (orientationHelper.currentOrientation == orientationHelper.reverseLandscapeOrientation) {
					// A device held in reverse landscape keeps that orientation instead of being
					// turned to normal landscape.
					getActivity().setRequestedOrientation(orientationHelper.currentOrientation);
				} else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				// 手机处于固定方向
				if (orientationHelper != null && orientationHelper.isInFixedOrientation()) {
					// Without an orientation change request, as on sensor-driven calls, the
					// orientation is only pinned when the detector reports a fixed one.
					getActivity().setRequestedOrientation(orientationHelper.currentOrientation);
				}
			}

			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (orientationHelper.getTargetMode() == PlayMode.MODE_HALFPLAY) {
			if (orientationHelper != null) {
				orientationHelper.setMode(orientationHelper.getTargetMode());
			}
			// Half mode goes back to the 16:9 height computed in initViews.
			videoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight));

			// 如果请求改变方向
			if (shouldChangeOrientation) {
				// An explicit switch to half mode always asks for portrait.
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// 手机处于固定方向
				if (orientationHelper != null && orientationHelper.isInFixedOrientation()) {
					getActivity().setRequestedOrientation(orientationHelper.currentOrientation);
				}
			}

			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// If the target mode is neither full nor half, nothing above runs and the controller
		// follows the mode that was already current.
		playerFragment.setControllerMode(orientationHelper.getMode() == PlayMode.MODE_FULLPLAY ? MediaControllerBase.ControllerMode.FULL : MediaControllerBase.ControllerMode.HALF);
	}

	/**
	 * 启动播放
	 */
	final void startPlayback(int sid, int vid, int from, final String spos, int displayMode,
								   boolean virtual) {
		// The recommendation cover is hidden as soon as a playback request starts, before any data
		// arrives.
		slideCover.setVisibility(View.GONE);
		final ChannelInfo info = new ChannelInfo();
		info.setSiteid(sid);
		info.setVid(vid);
		viewFrom = from;
		// "15000" gives 15000; a null spos gives -1, and -1 is also the fallback handed to
		// ParseUtil for text it cannot parse.
		seekPosition = spos != null ? ParseUtil.parseLong(spos, -1L) : -1L;
		// displayMode 0 selects full screen and every other value selects the half-screen card.
		if (displayMode == 0) {
			orientationHelper.setTargetMode(PlayMode.MODE_FULLPLAY);
		} else {
			orientationHelper.setTargetMode(PlayMode.MODE_HALFPLAY);
		}
		// true forces the requested orientation to match the new mode straight away.
		updateLayoutMode(true);
		virtualVid = virtual;
		if (info != null) {
			// On a cache hit, message 1000 makes the handler show the cached detail and the method
			// returns without fetching anything.
			synchronized (cacheLock) {
				this.channelInfo = info;
				String cacheKey = new StringBuilder().append(vid).append("_")
						.append(sid).toString();
				if (channelCache.containsKey(cacheKey)) {
					channelDetail = channelCache.get(cacheKey);
					handler.sendEmptyMessage(1000);
					return;
				}
			}
			// The old detail is cleared first, so playVideoWithCheck rejects selections until the
			// new load finishes.
			channelInfo.setContent("");
			channelDetail = null;
			// Offline gives 1002, which shows a request error with no retry.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				startLoading();
			} else {
				handler.sendEmptyMessage(1002);
			}
		}
		// Later selections then call playVideoWithCheck with autoplay set to true.
		videoCallback = new PlayVideoListener(this);
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("NewApi")
	private void initViews(View view){
		slideCover = (RecommendCover) view.findViewById(R.id.slide_cover);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// With dip2px giving 540 for 180dp, a 1080px-wide screen yields max(9720 / 16 = 607, 540)
		// = 607, so the height is 16:9 of the width but never below 180dp.
		coverHeight = (int) Math.max(metrics.widthPixels * 9 / 16, DisplayUtil.dip2px(getActivity(), 180d));

		videoLayout = view.findViewById(R.id.video_layout);
		// Sets the starting height before the first layout pass; updateLayoutMode replaces the
		// layout params later.
		videoLayout.getLayoutParams().height = coverHeight;

		playerFragment = new VideoPlayerFragment();
		playerFragment.setCallback(playerCallback);
		// The player lives as a child fragment inside R.id.miniplayer; commit() runs the
		// transaction later on the main thread.
		getChildFragmentManager().beginTransaction().add(R.id.miniplayer, playerFragment).commit();

		playerFragment.setControllerMode(MediaControllerBase.ControllerMode.HALF);
	}

	/**
     * 初始化方向侦听辅助器
     */
	public void initOrientationHelper() {
		// Safe to call more than once; only the first call creates the detector and registers this
		// fragment for mode changes.
		if (orientationHelper == null) {
			orientationHelper = new OrientationDetector(getActivity());
			orientationHelper.setListener(this);
		}
	}

	/** 事件 **/
	public void onEvent(CategoryInfo info){
		// The category title becomes the page tag and its subtitle is used as the category URL.
		slideCover.setPageTag(info.getTitle());
		slideCover.setCategoryUrl(info.getSubtitle());
		slideCover.setItems(info.getChannels());
		pendingInfo = info.getChannel();
	}

	public void onEvent(LiveAlarmEvent event){
		// Every LiveAlarmEvent is a playback request, run through the mobile-network check first.
		playWithNetworkCheck(event.sid, event.vid, event.from, event.spos, event.displayMode, event.virtual);
	}

	/**
	 * 在启动播放之前检查移动网络
	 */
	private void playWithNetworkCheck(int sid, int vid, int from, String spos, int displayMode, boolean virtual) {
		// Any connection that is not mobile, including no connection, plays at once; startPlayback
		// deals with the offline case itself.
		if (!NetworkUtils.isMobileNetwork(getActivity())) {
			try {
				startPlayback(sid, vid, from, spos, displayMode, virtual);
			} catch (Exception e) {
                // Any exception thrown while starting is reported as a detail request error, which
                // also schedules a retry.
                handler.sendEmptyMessage(1001);
			}
		} else {
			// 如果用户没有做出选择
			if (!mobileAutoPlay) {
				// 显示对话框询问是否应该使用自动播放
                Dialog dialog = showMobileDataDialog(sid, vid, from, spos, displayMode, virtual);
                dialog.show();
			} else {
				// Once the user has answered the prompt, the stored ConfigUtil setting alone
				// decides between playing and a toast.
				if (ConfigUtil.isMobileAutoplayEnabled(getActivity())) {
					try {
						startPlayback(sid, vid, from, spos, displayMode, virtual);
					} catch (Exception e) {
                        handler.sendEmptyMessage(1001);
					}
				} else {
					// 不允许移动网络自动播放
					Toast.makeText(getActivity(), R.string.no_support, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 切换一个视频
	 * @param video 视频
	 * @param view 视图
	 * @param order 顺序
	 */
	void playVideoWithCheck(Video video, View view, boolean order) {
		// 没有网络直接返回
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// Without a network, selection stops at a toast and nothing is stopped or started.
			Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// 没有包含视频数据返回
		if (channelDetail == null) {
			// Also covers the window between startPlayback clearing channelDetail and the handler
			// delivering a new one.
			Toast.makeText(getActivity(), R.string.no_player_data, Toast.LENGTH_SHORT).show();
			return;
		}
		if (video != null) {
			// channelDetail was already checked to be non-null, so the detail itself is always
			// passed here.
			playVideo(channelDetail != null ? channelDetail : channelInfo, video, order);
		} else {
			Toast.makeText(getActivity(), R.string.no_player_data, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放视频
	 * @param channelInfo 频道信息
	 * @param video 视频
	 * @param autoPlay 自动播放
	 */
	private void playVideo(ChannelInfo channelInfo, Video video, boolean autoPlay) {
		Intent intent;
		// 子频道
		if (channelDetail.hasChannels()) {
			// The intent starts empty and only gains an action, data or extras on the branch that
			// uses it.
			intent = new Intent();

			// If no item matches currentIndex, the sub-channel handling is skipped and the video
			// goes straight to startPlayer.
			VideoAlbum item = DetailUtils.findItemById(channelDetail, currentIndex);
			if (item != null) {
				// A stored "2" is turned into "3" before filtering, so after filterBlackChannel
				// "2" can only come from that call.
				if ("2".equals(item.description)) {
					item.description = "3";
				}
				item.description = DetailUtils.filterBlackChannel(getActivity(), item.description,
						new StringBuilder(String.valueOf(channelDetail.getVid())).toString());

				// "3" sends the video to an outside player through an ACTION_VIEW intent on its
				// URL.
				boolean customerPlayer = "3".equals(item.description);

				// A new random play id marks each attempt; the record is sent through DacSender
				// only when an activity is actually launched.
				PlayEventRecord videoRecord = new PlayEventRecord(PlayerUtils.createClientInfo(getActivity()));
				videoRecord.setPlayId(UUID.randomUUID().toString());
				videoRecord.status = "0";
				videoRecord.playerType = "3";
				videoRecord.setViewFrom(String.valueOf(viewFrom));
				if (video != null) {
					videoRecord.siteId = String.valueOf(video.siteId);

					videoRecord.setVideoId(String.valueOf(video.getVid()));
				}
				videoRecord.setChannelId(channelInfo.getVid());
				videoRecord.setType(channelInfo.getType());
				videoRecord.setVt(channelInfo.vt);
				// For "2", a manual play on mobile data first asks through the prompt, and the
				// listener launches the intent later; an autoplay shows VIRTUAL_FORBIDDEN inside
				// the embedded player instead of leaving the page.
				if ("2".equals(item.description)) {
					if (!autoPlay) {
						// 如果没有自动播放
						if (NetworkUtils.isMobileNetwork(getActivity())) {
							// 弹出移动网络提示对话框
							PlayerUtils.showUnicomPrompt(getActivity(), new ContinuePlayClickListener(this,
									videoRecord, intent, video));
							return;
						} else {
							// 启动播放
							launchIntent(videoRecord, intent, video.url);
						}
					} else {
						playerFragment.setPlayData(channelDetail, video, viewFrom, null);
						playerFragment.setPlayInfo(item);
						playerFragment.showError(VideoPlayerFragment.PlayError.VIRTUAL_FORBIDDEN);
					}
					return;
				} else if (customerPlayer) {
					// Same structure as the "2" branch, but the launch opens video.url directly;
					// an empty URL opens nothing and sends no record.
					if (!autoPlay) {
						// 如果没有自动播放
						if (NetworkUtils.isMobileNetwork(getActivity())) {
							// 弹出移动网络提示对话框
							PlayerUtils.showUnicomPrompt(getActivity(), new ExternalPlayerListener(this,
									video, intent, videoRecord));
							return;
						} else {
							if (!TextUtils.isEmpty(video.url)) {
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(video.url));
								startActivity(intent);
								DacSender.create(getActivity()).sendDefaultAsync(videoRecord);
							}
						}
					} else {
						playerFragment.setPlayData(channelDetail, video, viewFrom, null);
						playerFragment.setPlayInfo(item);
						playerFragment.showError(VideoPlayerFragment.PlayError.VIRTUAL_FORBIDDEN);
					}
					return;
				} else {
					// Any other description plays in the embedded player, and the item's play info
					// is set before startPlayer hands over the video.
					playerFragment.setPlayInfo(item);
				}
			}
		}
		// Reached for details without sub-channels and whenever no matching item was found.
		startPlayer(video, autoPlay);
	}

	/**
	 * 启动播放器
	 * @param video 视频
	 * @param autoPlay 自动播放
	 */
	private void startPlayer(Video video, boolean autoPlay) {
		// Running or buffering playback is stopped first so the new play data replaces it.
		if (playerFragment.isStarted() || playerFragment.isBuffering()) {
			playerFragment.stop();
		}
		playerFragment.setPlayData(channelDetail, video, viewFrom, null);
		// An autoplay starts only on Wi-Fi with Wi-Fi autoplay enabled or on mobile data with
		// mobile autoplay enabled; otherwise the data is loaded and the player waits. A manual
		// play always starts.
		if (autoPlay) {
			if ((NetworkUtils.isWifiNetwork(getActivity()) && ConfigUtil
					.isWifiAutoplayEnabled(getActivity()))
					|| (NetworkUtils.isMobileNetwork(getActivity()) && ConfigUtil
					.isMobileAutoplayEnabled(getActivity()))) {
				playerFragment.startPlay();
			}
		} else {
			playerFragment.startPlay();
		}
	}

    /**
     * 启动意图
     */
    void launchIntent(PlayEventRecord videoRecord, Intent intent, String name) {
        MediaInfo2 mediaInfo = new MediaInfo2();
        mediaInfo.subtitle = name;
        mediaInfo.setName(channelDetail.getTitle());
        // The receiving activity gets the view source, the whole channel detail and a virtual flag
        // set to true.
        intent.putExtra("view_from", viewFrom);
        intent.putExtra("videoPlayer_ChannelInfo", channelDetail);
        intent.putExtra("virtual", true);
        // The play record is sent only after startActivity returns, so an exception from the
        // launch skips the report.
        startActivity(intent);
        DacSender.create(getActivity()).sendDefaultAsync(videoRecord);
    }

	/**
	 * 申请视频集信息
	 */
	void applyVideoList(ArrayList<Video> videos) {
		// The new list replaces the detail's videos whatever the order value is.
		channelDetail.setVideos(videos);
		if (channelDetail.order == 0) {
			episodeListVisible = true;
			// A null item throws here; ChannelDetailHandler catches and ignores exceptions from
			// this call.
			if ("0".equals(DetailUtils.findItemById(channelDetail, currentIndex).coverUrl)) {
				episodeListVisible = false;
			}
		}
	}

	/**
	 * 重试定时
	 */
	final void scheduleRetry() {
        // Posted on the fragment's root view, so getView() must not be null; ShowViewRunnable runs
        // 3000 ms later.
        getView().postDelayed(new ShowViewRunnable(this), 3000L);
	}

	/**
	 * 发送播放事件通知
	 */
	private void postPlayEvent() {
		// Sent on every accepted sensor mode change so EventBus subscribers can refresh.
		EventBus.getDefault().post(new RefreshEvent());
	}

	/**
	 * 移动自动播放对话框
	 */
	private Dialog showMobileDataDialog(final int sid, final int vid,
										final int from, final String spos, final int display,
										final boolean virtual) {
		Context context = getActivity();
		final Dialog dialog = new Dialog(context, R.style.dim_back_dialog);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.prompt_3g_dialog, null);
		dialog.setContentView(contentView);
		final CheckBox checkbox = (CheckBox) contentView
				.findViewById(R.id.checkbox);
		// The checkbox always starts unchecked; both button listeners receive it to read its
		// state.
		checkbox.setChecked(false);
		TextView btnContinue = (TextView) contentView
				.findViewById(R.id.dialog_continue);
		btnContinue
				.setOnClickListener(new AutoPlayAllowListener(this, dialog, checkbox, sid, vid, from, spos, display,
						virtual));

		TextView btnCancel = (TextView) contentView
				.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new AutoPlayDenyListener(this, dialog, checkbox));
		// The dialog is shown here and also returned to the caller.
		dialog.show();
		return dialog;
	}

	/**
	 * 更新剧集状
	 */
	final void updateEpisodeState() {
		// Without a loaded detail the visibility flag keeps its previous value.
		if (channelDetail == null) {
			return;
		}
		// The default is visible for any order other than 0.
		episodeListVisible = channelDetail.order != 0;
		if (channelDetail.hasChannels()) {
			VideoAlbum item = DetailUtils.findItemById(channelDetail, currentIndex);
			// A sub-channel detail with no item at currentIndex is treated as a failed request:
			// 1001 shows an error and schedules a retry.
			if (item == null) {
				handler.sendEmptyMessage(1001);
				return;
			}
			// With order 0 the list is visible unless the item's coverUrl is "0"; for example
			// order 0 and coverUrl "0" with videos present ends false.
			if (channelDetail.order == 0) {
				episodeListVisible = true;
				if ("0".equals(item.coverUrl)) {
					episodeListVisible = false;
				}
			}
		}
		// An empty or missing video list always leaves the episode list visible.
		if (channelDetail.getVideos() == null || channelDetail.getVideos().isEmpty()) {
			episodeListVisible = true;
		}
		// The player's channel selector is hidden only for details without sub-channels and is
		// never shown again here.
		if (!channelDetail.hasChannels()) {
			playerFragment.setChannelsVisible(false);
		}
	}

	/**
	 * 展示缓存
	 */
	final void showCachedChannel() {
		Video video;
		synchronized (cacheLock) {
			// Same "vid_sid" key as startPlayback, read under the same lock so channelInfo and the
			// cache are seen together.
			String cacheKey = new StringBuilder().append(channelInfo.getVid()).append("_")
					.append(channelInfo.getSiteid()).toString();
			channelDetail = channelCache.get(cacheKey);
			// The history-ordered episode list is built while the lock is still held.
			episodeList = HistoryDataService.getHistoryItems(getActivity(), channelDetail, false);
		}
		// get(0) needs at least one history item; the first one is played.
		video = episodeList.get(0);
		// Goes through videoCallback, so the video is checked and autoplay rules apply.
		videoCallback.onVideoSelected(video);
	}

	private void startLoading() {
		// The loader thread is handed both this fragment and the channelInfo set in startPlayback,
		// and reports back through handler messages.
		loading = true;
		loadThread = new ChannelDetailLoader2(this, this, channelInfo);
		loadThread.start();
	}

	/** 滑动偏移变化时启用或禁用传感器 **/
	public void onSlideOffsetChanged(float offset) {
		// Any offset below 1 drops the sensor, for example 0.5; exactly 1.0 re-enables it, but
		// only while the player is playing.
		if (offset < 1.0F && sensorRegistered) {
			disableSensor();
		} else if (playerFragment != null && offset == 1.0F && !sensorRegistered && playerFragment.isPlaying()) {
			enableSensor();
		}
	}

	@Override
	public void onModeChanged(SensorEvent event, PlayMode mode) {
		// Sensor-driven changes are ignored while the player shows a dialog or is locked.
		if (playerFragment.getShowingDialog() == null && !playerFragment.isLocked()) {
			if (mode == PlayMode.MODE_HALFPLAY) {
				// The player is told about the half-screen switch before the layout changes.
				playerFragment.onHalfScreen();
			}
			postPlayEvent();
			// false keeps the current orientation request, because the sensor has already moved
			// the device.
			updateLayoutMode(false);
		}
	}

	/** 启用侦听器 **/
	public synchronized void enableSensor() {
		// synchronized on the fragment, so callers on different threads cannot register the
		// listener twice.
		if (!sensorRegistered) {
			SensorManager sensorManager = (SensorManager) getActivity().getSystemService(
					Context.SENSOR_SERVICE);
			Sensor accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// orientationHelper receives accelerometer events at normal rate and reports mode
			// changes back through onModeChanged.
			sensorManager.registerListener(orientationHelper, accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorRegistered = true;
			// The screen stays on exactly while the sensor is registered.
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** 禁用传感器 **/
	public synchronized void disableSensor() {
		if (sensorRegistered) {
			// The flag and window state are reset even when orientationHelper is null and there is
			// nothing to unregister.
			if (orientationHelper != null) {
				SensorManager sensorManager = (SensorManager) getActivity().getSystemService(
						Context.SENSOR_SERVICE);
				sensorManager
						.unregisterListener(orientationHelper);
			}
			sensorRegistered = false;
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** 退出全屏 **/
	public void exitFullScreen() {
		// Only acts in full mode; calling it in half mode does nothing.
		if (orientationHelper.getMode() != null
				&& orientationHelper.getMode() == PlayMode.MODE_FULLPLAY) {
			orientationHelper.setTargetMode(PlayMode.MODE_HALFPLAY);
			if (orientationHelper != null) {
				// Portrait is locked first, then updateLayoutMode(true) requests portrait itself.
				orientationHelper.setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			updateLayoutMode(true);
		}
	}

	/** 全屏? **/
	public boolean isFullScreen(){
		// Reports the committed mode, not the target mode, and false before the detector exists.
		if(orientationHelper != null
				&& orientationHelper.getMode() == PlayMode.MODE_FULLPLAY){
			return true;
		}
		return false;
	}

	/** 当前离开 **/
	public void onFragmentLeave(){
		if (playerFragment != null){
			// The player is told about the leave before any channel is opened.
			playerFragment.onLeave();
		}

		AutoPlayConfig autoPlayConfig = AutoPlayConfig.getInstance(getActivity());
		// With autoplay on, the pending channel opens once and autoplay is turned off; if no
		// channel is pending the flag stays on.
		if(autoPlayConfig.isAutoPlay()){
			if(pendingInfo != null){
				ChannelLauncher.openChannel(getActivity(), pendingInfo, 0);
				autoPlayConfig.setAutoPlay(false);
			}
		}
	}

	/** 暂停播放器 **/
	public void pausePlayer(){
		if (playerFragment != null){
			playerFragment.pause();
		}
	}

	/** 获取频道视频View **/
	public ChannelVideoView getChannelVideoView(){
		// null when no player fragment was created.
		return playerFragment != null ? playerFragment.getVideoView() : null;
	}

}
