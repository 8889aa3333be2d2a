/*
 * Shows a channel's detail screen with an embedded video player and decides how each chosen video
 * is played. onCreate inflates the layout, creates the player fragment and an accelerometer-driven
 * OrientationDetector, then reads the launching intent and, when a channel is given, starts a
 * background loader thread. Load results come back as numbered messages on DetailMessageHandler,
 * which update play state and play the first history item. Playback runs through
 * playVideoWithCheck, playChannel and startPlayback, where a sub-channel's description chooses
 * between the embedded player, a separate activity for virtual play and an external ACTION_VIEW
 * handler. Half and full screen layouts are switched by setting the detector's target mode and
 * then calling changeLayout2, from sensor events, the back key and the player's full-screen
 * toggle.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.MediaInfo2;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.b.ModeChangeListener;
import com.zalnera.androidphone.ui.detail.b.OrientationDetector;
import com.zalnera.androidphone.ui.detail.b.PlayMode;
import com.zalnera.androidphone.ui.detail.dialog.DismissCallbackDialog;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.UUID;

public class ChannelDetailActivity extends FragmentActivity implements
		OnPageChangeListener, ModeChangeListener {
	public static final String TAG = ChannelDetailActivity.class.getSimpleName();
	ChannelInfo channelInfo;
	ChannelDetail detailInfo;
	/**
	 * Origin value put into player data and play reports; it stays -1 until initData reads the
	 * "view_from" extra.
	 */
	private int viewFrom = -1;
	LinearLayout loadingView;
	View noDetailView;
	/**
	 * Starts true so the half-screen layout applied in initData shows the loading view; the
	 * handler clears it on each finishing detail message.
	 */
	boolean isDetailLoading = true;
	/**
	 * Stays -1 when the "sub_channel_vid" extra is absent, and -1 is also the fallback given to
	 * ParseUtil.parseLong.
	 */
	long subChannelVid = -1;
	/**
	 * Passed as the id to DetailUtils.findItemById to pick the current sub-channel.
	 */
	int subChannelIndex;
	VideoPlayerFragment playerFragment;
	boolean videosLoading;
	boolean pendingPlay = false;
	private DismissCallbackDialog progressDialog;
	private boolean nextEpisode = false;
	private View videoLayout;
	/**
	 * Half-screen video height in pixels, computed once in initViews and reused whenever the
	 * layout returns to half mode.
	 */
	private int videoLayoutHeight;
	/**
	 * Derived in onVideosLoaded and updatePlayState from the detail's order, the sub-channel's
	 * coverUrl and whether any videos exist.
	 */
	private boolean needsVipCheck;
	private Thread loadThread;
	private ArrayList<FlaggedVideo> videoList;
	private VideoSelectListener videoListener;
	OrientationDetector orientationListener;
	private ChannelDetailMarker playbackListener;

	/**
	 * Created during construction on the main thread, so its messages, including those posted from
	 * the loader thread, are handled there.
	 */
	final Handler handler = new DetailMessageHandler(this);

    private VideoPlayerFragment.Callback playerCallback = new PlayerCallbackAdapter(this);

    /**
     * Adds the view source, the detail and a "virtual" flag to the given intent, starts it, then
     * sends the play report asynchronously.
     */
    void startVirtualPlay(PlayEventRecord r, Intent intent, String url) {
        MediaInfo2 m = new MediaInfo2();
        m.subtitle = url;
        m.setName(detailInfo.getTitle());
        intent.putExtra("view_from", viewFrom);
        intent.putExtra("videoPlayer_ChannelInfo", detailInfo);
        intent.putExtra("virtual", true);
        startActivity(intent);
        DacSender.create(getApplicationContext()).sendDefaultAsync(r);
    }

	/**
	 * Routes one video by the current sub-channel's description. With no sub-channels, or when
	 * findItemById finds none, it goes straight to startPlayback. Otherwise a play report is
	 * built; "2" leads to startVirtualPlay and "3" to opening v.url with ACTION_VIEW, both behind
	 * a prompt on a mobile network, while autoplay instead shows VIRTUAL_FORBIDDEN in the embedded
	 * player. Any other description sets the sub-channel as play info and falls through to
	 * startPlayback.
	 */
	private void playChannel(ChannelInfo vi, Video v, boolean autoPlay) {
		if (detailInfo.hasChannels()) {
			PlayEventRecord report = null;
			Intent mIntent = new Intent();
			VideoAlbum subChannel = DetailUtils.findItemById(detailInfo, subChannelIndex);
			if (subChannel != null) {
				// The description is rewritten on the model object itself, so the change persists
				// for later calls; "2" becomes "3" before filterBlackChannel decides the final
				// value.
				if ("2".equals(subChannel.description))
					subChannel.description = "3";
				subChannel.description = DetailUtils.filterBlackChannel(getApplicationContext(), subChannel.description, detailInfo.getVid()+"");
				if ("3".equals(subChannel.description)) {
					// do nothing
				}
				// Each attempt gets a fresh random play id; site and video ids are filled only
				// when v is non-null.
				report = new PlayEventRecord(PlayerUtils.createClientInfo(getApplicationContext()));
				report.setPlayId(UUID.randomUUID().toString());
				report.status = "0";
				report.playerType = "3";
				report.setViewFrom(String.valueOf(viewFrom));
				if (v!=null) {
					report.siteId = String.valueOf(v.siteId);
					report.setVideoId(String.valueOf(v.getVid()));
				}
				report.setChannelId(vi.getVid());
				report.setType(vi.getType());
				report.setVt(vi.vt);

				if ("2".equals(subChannel.description)) {
					if(!autoPlay) {
                        // On a mobile network the action waits for the prompt's click listener,
                        // which carries the same report and intent.
                        if (NetworkUtils.isMobileNetwork(getApplicationContext()))
                            PlayerUtils.showUnicomPrompt(this,
                                    new VirtualPlayClickListener(this, report, mIntent, v));
                        else
                            startVirtualPlay(report, mIntent, v.url);
                    }
					else {
						// Autoplay never leaves the app here: the player is loaded with the data
						// and shows an error instead.
						playerFragment.setPlayData(detailInfo, v, viewFrom, null);
						playerFragment.setPlayInfo(subChannel);
						playerFragment.showError(PlayError.VIRTUAL_FORBIDDEN);
					}
					return;
				} else if ("3".equals(subChannel.description)) {
					if(!autoPlay) {
                        if (NetworkUtils.isMobileNetwork(getApplicationContext()))
                            PlayerUtils.showUnicomPrompt(this, new ExternalPlayClickListener(
                                    this, v, mIntent, report));
                        else {
                            // An empty URL opens nothing and sends no report.
                            if (!TextUtils.isEmpty(v.url)) {
                                mIntent.setAction(Intent.ACTION_VIEW);
                                mIntent.setData(Uri.parse(v.url));
                                startActivity(mIntent);
                                DacSender.create(getApplicationContext()).sendDefaultAsync(report);
                            }
                        }
                    }
					else {
						playerFragment.setPlayData(detailInfo, v, viewFrom, null);
						playerFragment.setPlayInfo(subChannel);
						playerFragment.showError(PlayError.VIRTUAL_FORBIDDEN);
					}
					return;
				} else {
					playerFragment.setPlayInfo(subChannel);
				}
			}
		}
		startPlayback(v, autoPlay);
	}

	/**
	 * 播放章节
	 */
	void playVideoWithCheck(final Video v, View source, final boolean autoPlay) {
		// Without a network only a toast is shown and nothing is played.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// A null detail, as initData leaves it before loading, or a null video only shows the
		// no-data toast.
		if (detailInfo != null) {
			if (v != null) {
				AccountUtils.logEvent(this, "detail_subset_play");
				// detailInfo is already known to be non-null here, so it is the value passed.
				playChannel(detailInfo != null ? detailInfo : channelInfo, v, autoPlay);
				return;
			} else {
				Toast.makeText(this, R.string.no_player_data, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.no_player_data, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * autoPlay 自动播放NO1条件是：当网络是wifi，且设置了wifi自动播放 或
	 * 当网络是3g/非wifi，且设置了3g自动播放
	 */
	private void startPlayback(final Video v, final boolean autoPlay) {
		// Stopping first keeps a previous video's playing or paused state from carrying over to
		// the new data.
		if (playerFragment.isPlaying() || playerFragment.isPaused()){
			// 清理掉之前的播放状态
			playerFragment.stop();
		}
		playerFragment.setPlayData(detailInfo, v, viewFrom, null);
		if (autoPlay) {
			// && binds tighter than ||, so this reads as (wifi and wifi autoplay) or (mobile and
			// mobile autoplay); otherwise the data stays set but startPlay is not called.
			if ((NetworkUtils.isWifiNetwork(this) && ConfigUtil.isWifiAutoplayEnabled(this))
					|| (NetworkUtils.isMobileNetwork(this))
					&& ConfigUtil.isMobileAutoplayEnabled(this)) {
				playerFragment.startPlay();
			}
		} else {
			playerFragment.startPlay();
		}
	}
	
	void onVideosLoaded(ArrayList<Video> videos) {
		detailInfo.setVideos(videos);
		loadingView.setVisibility(View.GONE);
		if (detailInfo.order == 0) {
			needsVipCheck = true;
			VideoAlbum subChannel = DetailUtils.findItemById(detailInfo, subChannelIndex);
			if ("0".equals(subChannel.coverUrl))
				needsVipCheck = false;
		}
	}

    /**
     * Applies the detector's target mode: copies it to the current mode, resizes the video area,
     * sets the requested orientation and window flags, then sets the controller mode from the
     * resulting mode. actionFromOrientation true forces landscape (keeping reverse landscape when
     * the device is already in it) or portrait; false only reapplies the current orientation when
     * the detector reports a fixed one. A target other than full or half leaves mode and layout
     * unchanged but still refreshes the controller mode.
     */
    final void changeLayout2(boolean actionFromOrientation) {
		Log.d("ChannelDetailActivity_PHONE",
				"change the layout---------" + orientationListener.getMode() + "  ");
		if (orientationListener.getTargetMode() == PlayMode.MODE_FULLPLAY) {
			if (orientationListener != null) orientationListener.setMode(orientationListener.getTargetMode());
			videoLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (actionFromOrientation) {
				if (orientationListener.currentOrientation == orientationListener.reverseLandscapeOrientation) {
					this.setRequestedOrientation(orientationListener.currentOrientation);
				} else {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				if (orientationListener != null) {
					if (orientationListener.isInFixedOrientation()) {
						this.setRequestedOrientation(orientationListener.currentOrientation);
					}
				}
			}
			// Full mode hides the status bar and keeps the screen on, and the loading view is
			// hidden so it cannot cover the video.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			loadingView.setVisibility(View.GONE);

		} else if (orientationListener.getTargetMode() == PlayMode.MODE_HALFPLAY) {
			if (orientationListener != null) orientationListener.setMode(orientationListener.getTargetMode());
			videoLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, videoLayoutHeight));
			if (actionFromOrientation) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				if (orientationListener != null) {
					if (orientationListener.isInFixedOrientation()) {
						this.setRequestedOrientation(orientationListener.currentOrientation);
					}
				}
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The loading view returns in half mode only while the detail is still loading.
			if (isDetailLoading) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
		playerFragment.setControllerMode(orientationListener.getMode() == PlayMode.MODE_FULLPLAY ?
				MediaControllerBase.ControllerMode.FULL :
				MediaControllerBase.ControllerMode.HALF);
	}

	private void initViews() {
		// Height is 16:9 of the screen width with 180 dp as the floor; e.g. 1080 px wide gives
		// 1080*9/16 = 607 by integer division, used unless 180 dp converts to more pixels.
		videoLayoutHeight = Math.max(getResources().getDisplayMetrics().widthPixels * 9 / 16,
				DisplayUtil.dip2px(this, 180.0));
		videoLayout = findViewById(R.id.video_layout);
		videoLayout.getLayoutParams().height = videoLayoutHeight;
		loadingView = (LinearLayout) findViewById(R.id.detail_loading);
		playerFragment = new VideoPlayerFragment();
		playerFragment.setCallback(playerCallback);
		// playerCallback is set before the fragment is added, so player events such as the
		// full-screen toggle reach this activity.
		getFragmentManager().beginTransaction().add(R.id.miniplayer, playerFragment).commit();

		noDetailView = findViewById(R.id.no_detail);
		// Tapping the no-detail view retries the detail load.
		noDetailView.setOnClickListener(new ReloadClickListener(this));
	}

	/**
	 * The channel, view source and display mode come from the extras "detail", "view_from" and
	 * "show_player" (0 full screen, otherwise half), as the callers set them.
	 */
	private void initData() {
		Intent intent = getIntent();

		ChannelInfo channel = (ChannelInfo) intent.getSerializableExtra("detail");

		viewFrom = intent.getIntExtra("view_from", -1);
		String vid = intent.getStringExtra("sub_channel_vid");
		subChannelVid = vid != null ? ParseUtil.parseLong(vid, -1) : -1;

        // The layout is applied before any data arrives, so this needs videoLayout, playerFragment
        // and orientationListener from initViews and initOrientationListener.
        orientationListener.setTargetMode(intent.getIntExtra("show_player", 1) == 0 ? PlayMode.MODE_FULLPLAY : PlayMode.MODE_HALFPLAY);
        changeLayout2(true);

		nextEpisode = intent.getBooleanExtra("next", false);

        // Without a "detail" extra nothing is loaded, and in half mode the loading view shown by
        // changeLayout2 stays visible.
        if (channel != null) {
			channelInfo = channel;
			channelInfo.setContent("");
			detailInfo = null;
			loadingView.setVisibility(View.VISIBLE);
			if (NetworkUtils.isNetworkAvailable(this)) {
				loadDetail();
			} else {
				// Offline, the no-network path runs through the handler instead of loading.
				handler.sendEmptyMessage(1002);
			}
		}
		// Setup listeners
		videoListener = new VideoPlayListener(this);
		playbackListener = new DetailListener(this);
	}

	/**
	 * Recomputes needsVipCheck after a detail load: true when order is non-zero; with sub-channels
	 * and order 0, true unless the sub-channel's coverUrl is "0"; and true whenever there are no
	 * videos. Example: order 0, coverUrl "0" and three videos gives false. A missing sub-channel
	 * posts 1001 and returns early.
	 */
	final void updatePlayState() {
		if (detailInfo != null) {
			needsVipCheck = (detailInfo.order != 0);
			
			if (detailInfo.hasChannels()) {
				// 获取当前子频道
				VideoAlbum subChannel = DetailUtils.findItemById(detailInfo, subChannelIndex);
				if (subChannel == null) {
                    handler.sendEmptyMessage(1001);
                    return;
                }
				if (detailInfo.order == 0) {
					needsVipCheck = true;
					if ("0".equals(subChannel.coverUrl))
						needsVipCheck = false;
				}
			}

			if (detailInfo.getVideos() == null || detailInfo.getVideos().isEmpty()) {
				needsVipCheck = true;
			}

			if (!detailInfo.hasChannels()) {
			    playerFragment.setChannelsVisible(false);
            }
		}
	}

	/**
	 * Marks loading and hands the work to a ChannelDetailLoader thread; isDetailLoading is cleared
	 * by the handler's 1000 to 1003 cases.
	 */
	private void loadDetail() {
		isDetailLoading = true;
		loadThread = new ChannelDetailLoader(this, this);
		loadThread.start();
	}

	/**
	 * Plays item 0 of the history list built for this detail as an autoplay through videoListener;
	 * the list must hold at least one item.
	 */
	final void playFirstVideo() {
		videoList = HistoryDataService.getHistoryItems(this, detailInfo, false);
		Video video = videoList.get(0);
		videoListener.onVideoSelected(video);
	}

	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Shows loading again and repeats loadDetail, or hides loading and posts 1002 when still
	 * offline.
	 */
	public void retryLoadDetail() {
		loadingView.setVisibility(View.VISIBLE);
		noDetailView.setVisibility(View.GONE);
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadDetail();
		} else {
			handler.sendEmptyMessage(1002);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onModeChanged(SensorEvent event, PlayMode showMode) {
		Log.d("ChannelDetailActivity_PHONE", "<<<< OrientationSensor: changeLayout() event=" + event.toString() + ", showMode=" + showMode);
		// Sensor changes apply only while no player dialog shows and the player is not locked.
		if (playerFragment.getShowingDialog() == null && !playerFragment.isLocked()) {
			if (showMode == PlayMode.MODE_HALFPLAY) {
				playerFragment.onHalfScreen();
			}
			dismissDialog();
			changeLayout2(false);
		}
	}

	/**
	 * true swaps in the poor-network image and text, false keeps the layout's defaults; either way
	 * the view is shown.
	 */
	public void showNoDetail(boolean unReachable) {
		if (unReachable) {
			noDetailView.findViewById(R.id.no_net_image).setBackgroundResource(R.drawable.phone_default_four);
			TextView tv = (TextView) noDetailView.findViewById(R.id.text);
			tv.setText(getResources().getString(R.string.detail_net_no_well));
		}
		noDetailView.setVisibility(View.VISIBLE);
	}

	/**
	 * Registers the detector for accelerometer events at normal rate once; later calls do nothing
	 * while the field is set.
	 */
	public void initOrientationListener() {
		if (orientationListener == null) {
			orientationListener = new OrientationDetector(this);
			SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			manager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			orientationListener.setListener(this);
		}
	}
	
	/**
	 * Called from onDestroy so the sensor stops delivering events to the detector.
	 */
	public void releaseOrientationListener() {
		if (orientationListener != null) {
			SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
			manager.unregisterListener(orientationListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 801 reloads the player; 10010 and 10011 are consumed without action, and other codes go
		// to the superclass.
		switch (requestCode) {
		case 10010:
			break;
		case 801:
			playerFragment.reload();
			break;
		case 10011:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In full mode, back returns to half mode with portrait locked instead of leaving.
		if (orientationListener.getMode() != null && orientationListener.getMode() == PlayMode.MODE_FULLPLAY) {
			orientationListener.setTargetMode(PlayMode.MODE_HALFPLAY);
			if (orientationListener != null) orientationListener.setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeLayout2(true);
		} else {
			// Result code 2 is set before leaving; if the default back handling throws, the
			// activity is finished directly.
			try {
				setResult(2);
				super.onBackPressed();
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("ChannelDetailActivity_PHONE", "<<<< onConfigurationChanged() newConfig=" + newConfig.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ChannelDetailActivity_PHONE", "<<<< onCreate()");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		setContentView(R.layout.channel_detail);

		// Order matters: initViews and initOrientationListener create what initData uses through
		// changeLayout2.
		initViews();
		initOrientationListener();

		// Any exception while reading the intent or starting the load is shown as a detail load
		// error through message 1001.
		try {
			initData();
		} catch (Exception e) {
			handler.sendEmptyMessage(1001);
		}

		BaseActivity.onActivityCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ChannelDetailActivity_PHONE", "<<<< onDestroy()");
		if(playerFragment!=null)
		    playerFragment.onActivityDestroy();
		
		releaseOrientationListener();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are passed to the player and still go to the superclass, so default handling
		// continues.
		if(playerFragment != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			playerFragment.onVolumeKeyDown();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Page-change callbacks required by OnPageChangeListener do nothing here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	protected void onPause() {
		// Pause, resume and stop are forwarded to BaseActivity and, when it exists, to the player
		// fragment.
		super.onPause();
		Log.d("ChannelDetailActivity_PHONE", "<<<< onPause()");
		BaseActivity.onActivityPause(this);
		if(playerFragment!=null)
		    playerFragment.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ChannelDetailActivity_PHONE", "<<<< onResume()");
		BaseActivity.onActivityResume(this);
		
		if(playerFragment!=null) {
			playerFragment.onActivityResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ChannelDetailActivity_PHONE", "<<<< onStop()");
		if(playerFragment!=null)
			playerFragment.onActivityStop();
	}

}
