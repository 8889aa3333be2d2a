/*
 * Collects statistics for each playback from player status codes, buffering, seek and error
 * callbacks, and at the end fills a PlayEventRecord that DacSender sends. onPrepareStatus drives
 * the lifecycle: code 0 reports any open record and starts a new one, 3 creates the timers and the
 * bitrate tracker, 4 marks success, and 5 or onError ends playback. finishPlaybackWithCode stops
 * the timers, gives the tracker the file length, calls reportStatistics and then resets the
 * timers, counters and most durations, so the next code 0 starts clean. Callers set the public
 * duration and name fields, which are copied into the record.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.os.SystemClock;
import android.ppmedia.MeetSDK;
import android.text.TextUtils;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.database.SearchRecordDao;
import com.zalnera.android.data.database.SearchRecordItem;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayEventRecord;
import com.zalnera.android.data.report.ChannelActionReporter;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.utils.PlayerUtils;
import com.zalnera.player.BufferingUpdateListener;

import java.util.ArrayList;

public class DacReporter {
	public Stopwatch pendingTimer;
	private Stopwatch loadingTimer;
	/**
	 * Passes buffering percentages to whichever BitrateTracker is current, through the
	 * package-private bitrate field.
	 */
	private BufferingUpdateListener playerListener = new PlayerEventListener(this);
	public Stopwatch prepareTimer;

	private Stopwatch viewTimer;
	BitrateTracker bitrate;
	private Stopwatch seekTimer;
	private Stopwatch bufferTimer;

	// 统计卡顿次数
	private int stallCount = 0;
	// 播放启动时长（秒）
	private long startDuration=0;

	/**
	 * Copied into the record as is; set by setPhase and zeroed after each report.
	 */
	private int phase = 0;

	/**
	 * Exit code that finishPlayback reports; every assignment in this class sets it to 1.
	 */
	private int prepareStatus = 1;

	private int seekCount;


	/**
	 * elapsedRealtime when a seek began, and 0 while no seek is in progress.
	 */
	private long seekStartTime;


	/**
	 * elapsedRealtime when the last seek ended, and 0 while a seek is running.
	 */
	private long seekEndTime;


	/**
	 * True while the current buffering counts toward loading time, that is, during a seek or
	 * within 3000 ms after one ends.
	 */
	private boolean stalling;

	/**
	 * Start of the current buffering, and 0 when none is open, so a repeated 702 adds no second
	 * stall.
	 */
	private long stallStartTime;

	private boolean playSucceeded;
	
	private boolean dacFlag;
	
	/**
	 * All of these except detailRequestDuration are zeroed after each report.
	 */
	public long uiInitDuration;
	public long detailRequestDuration;
	public long adInfoRequestDuration;
	public long adDownloadDuration;
	public long adDisplayDuration;
	public long playStartDuration;
	public long playStartTime;
	
	/**
	 * These are copied into every record and are not reset between playbacks, so stale values
	 * carry over unless callers set them again.
	 */
	public String channelCode;
	public String sourceId;
	public String channelName;
	public String channelType;
	
	public String cdnName;
	public String cdnSuffix;
	public long videoVid;
	
	/**
	 * These are reset to "0", "5" and "" after each report.
	 */
	public String playState;
	public String stopReason;
	public String stopDetail;
	
	public boolean isCloudPlay;
	
	private ChannelVideoView channelVideoView;
	private PlayEventRecord dacInfo;
	
	private String statusCode = "0";
	
	public Stopwatch playStartTimer;
	
	private String sourceTag;
	private String sourceExtra;
	public String sessionId;

	/**
	 * The view may be null; every use below either checks for it or logs and skips the view-based
	 * fields.
	 */
	public DacReporter(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}

	public void onPrepareStatus(int what) {
		LogUtils.error("prepareStatus:" + what);
		switch (what) {
		case 0:
			LogUtils.debug("STATUS_NEW_START");
			// Reports the open record before it is replaced, so a playback that never got code 5
			// or an error still gets its statistics sent.
			if (dacInfo != null)
				finishPlayback();

			playSucceeded = false;
			if (channelVideoView != null) {
				// The new record is created only when a view exists; otherwise dacInfo stays null
				// and reportStatistics returns early.
				dacInfo = new PlayEventRecord(
						PlayerUtils.createClientInfo(channelVideoView
								.getContext()));
			} else {
				LogUtils.debug("新节目播放，但channelVideoView 为空");
			}

			seekCount = 0;
			stallCount = 0;
			viewTimer = null;
			break;
		case 3:
			LogUtils.debug("STATUS_PREPARE_START");
			// A new tracker is made for each prepare. The buffer and loading timers are only
			// created here; 701 and 702 start and pause them.
			bitrate = new BitrateTracker();
			bitrate.start();

			bufferTimer = new Stopwatch();
			loadingTimer = new Stopwatch();
			prepareTimer = new Stopwatch();
			prepareTimer.start();
			break;
		case 4:
			LogUtils.debug("STATUS_PREPARE_FINISH");
			playSucceeded = true;
			if (prepareTimer != null) {
				prepareTimer.stop(true);
				// Rounded to seconds, so 2600 elapsed gives 3.
				startDuration = Math.round(prepareTimer.getElapsed() / 1000.0f);
				prepareTimer = null;
			}

			// Created only when absent, so a second prepare in the same playback keeps the earlier
			// timer until code 0 clears it.
			if (viewTimer == null)
				viewTimer = new Stopwatch();

			this.prepareStatus = 1;
			break;
		case 5:
			LogUtils.debug("STATUS_PLAY_FINISH");
			finishPlaybackWithCode(0);
			break;

        // Captures playStartTimer once and clears it, so reportStatistics uses the stored
        // playStartDuration instead.
        case 7:
            if (playStartTimer!= null) {
                playStartTimer.stop(true);
                playStartDuration = playStartTimer.getElapsed();
                playStartTimer = null;
            }
            break;
		// 开始缓冲
		case 701:
			stallStartTime = SystemClock.elapsedRealtime();
			if (bufferTimer != null)
				bufferTimer.start();
			// With seekEndTime 10,000 and no seek running, buffering at 12,000 is before 13,000,
			// so it counts as loading and stalling becomes true. Buffering at 14,000 breaks early
			// with stalling false.
			stalling = false;
			// 不在跳转中且距跳转结束已超过3000ms的缓冲不计入加载时长
			if (seekStartTime <= 0 && stallStartTime >= seekEndTime + 3000)
				break;
			stalling = true;
			if (loadingTimer != null)
				loadingTimer.start();
			break;
		// 缓冲结束
		case 702:
			if (bufferTimer != null)
				bufferTimer.pause();
			if (loadingTimer != null)
				loadingTimer.pause();

			// 检查是否发生停顿
			// 非跳转引起的缓冲超过3000ms认为发生了停顿
			if (stallStartTime > 0) {
				// Only buffering not tied to a seek can count as a stall. For example, 4000 ms of
				// such buffering adds one, and 2500 ms adds none.
				if (!stalling) {
					long duration = SystemClock.elapsedRealtime() - stallStartTime;
					if (duration > 3000) {
						stallCount++;
					}
				}
			}
			stallStartTime = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the progress accumulated so far, but makes the next percent the new baseline.
	 */
	public void onBufferStart(int what) {
		if (bitrate != null)
			bitrate.setWaiting(true);
	}

	/**
	 * The player's codes are not used; every error is reported with exit code 2.
	 */
	public void onError(int what, int extra, int err) {
		finishPlaybackWithCode(2);
	}

	/**
	 * Clearing seekEndTime makes any buffering during the seek count as loading in case 701.
	 */
	public void onSeek() {
		seekStartTime = SystemClock.elapsedRealtime();
		seekEndTime = 0;
		seekCount++;
		LogUtils.debug("seekNum:" + seekCount);
	}

	public void onSeekEnd() {
		seekEndTime = SystemClock.elapsedRealtime();
		seekStartTime = 0;
	}

	public void finishPlayback() {
		finishPlaybackWithCode(prepareStatus);
	}

	/**
	 * Stops the timers before reporting so their elapsed values are final. Each stop call receives
	 * whether the status is 0, except the loading timer's, which always gets true.
	 */
	private void finishPlaybackWithCode(int status) {

		LogUtils.debug("err:" + status);
		if (prepareTimer != null) {
			prepareTimer.stop(status == 0);
			startDuration = Math.round(prepareTimer.getElapsed() / 1000);
			prepareTimer = null;
		}

		if (bitrate != null)
			bitrate.stop(status == 0);

		if (bufferTimer != null)
			bufferTimer.stop(status == 0);

		if (loadingTimer != null)
			loadingTimer.stop(true);

		if (viewTimer != null)
			viewTimer.stop(status == 0);

		if (channelVideoView == null) {
			LogUtils.debug("统计DAC，但是channelVideoView为空！");
		} else {
			if (channelVideoView.getVideo() != null) {
				// Set before reporting so getBitrate has a length; a length of 0 makes it return
				// 0.
				long fileLength = channelVideoView.getVideo()
						.getFileLength();
				if (bitrate != null)
					bitrate.setFileLength(fileLength);
			}
		}

		try {
			// Any exception is logged here so the reset below still runs.
			reportStatistics(status);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		if (viewTimer != null && dacInfo != null) {
			LogUtils.debug("dacViewVideo不为空");
			// Hands the viewing time to PlayerUtils before viewTimer is cleared.
			PlayerUtils.getInstance().addCachedSize(channelVideoView.getContext(), viewTimer.getElapsed());
		} else {
			LogUtils.debug("dacViewVideo为空");
		}
		// channelCode, channelName, channelType, cdnName, cdnSuffix, videoVid, sourceId,
		// sourceTag, sourceExtra, dacFlag and detailRequestDuration are not cleared here.
		dacInfo = null;
		playState = "0";
		stopReason = "5";
		stopDetail = "";
		seekCount = 0;
		stallCount = 0;
		seekStartTime = 0;
		seekEndTime = 0;
		playSucceeded = false;
		viewTimer = null;
		bufferTimer = null;
		loadingTimer = null;
		bitrate = null;
		prepareStatus = 1;
		seekTimer = null;
		prepareTimer = null;
        playStartTimer = null;
		pendingTimer = null;
		uiInitDuration = 0;
		adInfoRequestDuration=0;
		adDownloadDuration=0;
		adDisplayDuration=0;
		
		startDuration = 0;
		playStartDuration = 0;
		playStartTime = 0;
		
		statusCode = "0";
		
		phase = 0;
		
		isCloudPlay = false;
	}

	/**
	 * Copies the view's state, this reporter's counters and timers, and network and data plan
	 * details into the record, then sends it asynchronously. Nothing is sent without a record or a
	 * view.
	 */
	private void reportStatistics(int status) {
		// 上报dac

		if (dacInfo == null) {
			LogUtils.debug("dacPlaybackInfo == null");
			return;
		}
		// Without a view timer, the playback was never prepared and the view duration is reported
		// as 0.
		if (viewTimer == null) {
			LogUtils.debug("dacViewVideo == null，还未播放起来");
		}

		PlayEventRecord dacPlaybackInfo = dacInfo;
		if (channelVideoView == null) {
			LogUtils.debug("统计DAC，但是channelVideoView为空！");
		} else {
			String deviceId = channelVideoView.getDeviceId();
			// In live mode the record type comes from the item position, and watch time is saved
			// in whole seconds under the item's vid.
			if (channelVideoView.getPlayMode() == PlayMode.PLAYMODE_LIVE) {
				dacPlaybackInfo.setPlayType(4);
				if (channelVideoView.getVideoItem() != null) {
					dacPlaybackInfo.setType(Integer
							.toString(channelVideoView.getVideoItem()
									.getPosition()));
					dacPlaybackInfo.setVideoId(channelVideoView.getVideoItem()
							.getVid() + "");

					dacPlaybackInfo.setTitle(channelVideoView.getVideoItem()
							.getTitle());

					if (viewTimer != null) {
						AppDatabase
								.getInstance(channelVideoView.getContext())
								.saveLiveWatchTime(channelVideoView.getVideoItem()
										.getVid() + "",
										(int) (viewTimer.getElapsed() / 1000));
					}
				}
				dacPlaybackInfo.cloudDeviceId = isCloudPlay ? deviceId : "-1";
			}
			
			// When channel info exists, it overwrites the type and title set in the live branch.
			ChannelInfo channel = channelVideoView.getChannelInfo();
			if (channel != null) {
				dacPlaybackInfo.setType(channel.getType());
				dacPlaybackInfo.setChannelId(channel.getVid());
				dacPlaybackInfo.setTitle(channel.getTitle());
				dacPlaybackInfo.setVt(channel.vt);
				Video video = channelVideoView.getVideo();
				if (video != null)
					dacPlaybackInfo.setVideoId(video.getVid() + "");
			} 
			
			if (channelVideoView.getPlayMode() == PlayMode.PLAYMODE_CHANNEL) {
				if (viewTimer != null) {
					if (channelVideoView != null
							&& channelVideoView.playItem != null
							&& channelVideoView.playItem.channel != null) {
						// Saves watch time in seconds, passing playItem.channel.status as the
						// third argument.
						AppDatabase
								.getInstance(channelVideoView.getContext())
								.saveWatchTime(dacPlaybackInfo.getVideoId(),
										(int) (viewTimer.getElapsed() / 1000),
										channelVideoView.playItem.channel.status);
					}
				}
				dacPlaybackInfo.cloudDeviceId = isCloudPlay ? deviceId : "-1";
			}

			if (viewTimer != null) {
				dacPlaybackInfo.setViewDuration((int) (viewTimer
						.getElapsed() / 1000));
			} else {
				dacPlaybackInfo.setViewDuration(0);
			}
			LogUtils.debug("观看时长：" + dacPlaybackInfo.getViewDuration() + "s");

			String key = channelVideoView.getPlayKey();
			if (!TextUtils.isEmpty(key))
				dacPlaybackInfo.setPlayKey(key);

			dacPlaybackInfo
					.setAutoPlay(channelVideoView.playSource.isAutoPlay ? "1"
							: "0");

			dacPlaybackInfo.setSourceId(ParseUtil.parseInt(channelVideoView.playSource.sourceId));

			// Falls back to the play source's poster URL when no sourceId was set.
			dacPlaybackInfo.playSourceId = TextUtils.isEmpty(sourceId) ? channelVideoView
					.playSource.posterUrl : sourceId;

			dacPlaybackInfo.setSeekCount(seekCount);
			dacPlaybackInfo.setStartDuration(startDuration);
			LogUtils.debug("播放启动时长：" + startDuration + "s");
			dacPlaybackInfo.setPlaySucceeded(playSucceeded);
			LogUtils.debug("播放是否成功：" + playSucceeded);
			// The seek timer comes from setSeekTimer. The result is "1" only if that timer has
			// ended.
			if (seekTimer != null) {
				
				dacPlaybackInfo.setPlayRequestDuration((int) seekTimer
						.getElapsed());
				LogUtils.debug("跳转中心时长：" + (int) seekTimer.getElapsed() + "ms");
				dacPlaybackInfo
						.setPlayRequestResult(seekTimer.isEnded() ? "1"
								: "0");
				LogUtils.debug("跳转中心是否成功：" + seekTimer.isEnded());
			}
			
			dacPlaybackInfo.setExitCode(status);
			// Seconds since playStartTime; playElapsed is left untouched when playStartTime is 0.
			if(playStartTime > 0)
				dacPlaybackInfo.playElapsed = (SystemClock.elapsedRealtime() - playStartTime)/1000;
			
			dacPlaybackInfo.phase = phase;
			dacPlaybackInfo.statusCode = statusCode;
			LogUtils.debug("~~~~exit play ----w1,w2,w3--->" + status + "," + dacPlaybackInfo.statusCode  + "," + dacPlaybackInfo.playElapsed);
			LogUtils.debug("播放停止原因:" + status);

			// bufferCount is read from the timer's count field.
			if (bufferTimer != null) {
				dacPlaybackInfo.setBufferDuration((int) bufferTimer
						.getElapsed() / 1000);
				dacPlaybackInfo.bufferCount = bufferTimer.count;
			}
			dacPlaybackInfo.stallCount = this.stallCount;

			if (loadingTimer != null) {
				dacPlaybackInfo.loadingDuration = (int) (loadingTimer
						.getElapsed() / 1000);
			}

			if (bitrate != null)
				dacPlaybackInfo.setBitrate(bitrate
						.getBitrate());

			// Wi-Fi gives "0" and mobile gives "1"; on any other network the type is left unset.
			if (NetworkUtils.isWifiNetwork(channelVideoView
					.getContext()))
				dacPlaybackInfo.setNetworkType("0");
			else if (NetworkUtils.isMobileNetwork(channelVideoView
					.getContext()))
				dacPlaybackInfo
						.setNetworkType("1");
			dacPlaybackInfo
					.setPlayerType(channelVideoView.getPlayerType());

			// A stream type of -1 leaves both stream fields unset.
			if (channelVideoView.getStreamType() != -1) {
				dacPlaybackInfo.setStreamType(channelVideoView.getStreamType()
						+ "");
				dacPlaybackInfo.setStreamName(channelVideoView.getStreamName());
			}

			dacPlaybackInfo.playState = playState;
			dacPlaybackInfo.stopReason = stopReason;
			dacPlaybackInfo.stopDetail = stopDetail;
			
			dacPlaybackInfo.channelCode = channelCode;
			dacPlaybackInfo.channelName = channelName;
			dacPlaybackInfo.channelType = channelType;
			dacPlaybackInfo.videoVid = videoVid;
			
			dacPlaybackInfo.deviceId = deviceId;
			dacPlaybackInfo.cloudPlay = isCloudPlay ? "1" : "0";
			dacPlaybackInfo.ppBoxVersion = isCloudPlay ? PlayerUtils.queryPpBoxVersion(channelVideoView.getContext()) : null;
			dacPlaybackInfo.sdkVersion = MeetSDK.getVersion();
			
			dacPlaybackInfo.uiInitDuration = uiInitDuration;
			dacPlaybackInfo.detailRequestDuration = detailRequestDuration;
			dacPlaybackInfo.adInfoRequestDuration = adInfoRequestDuration;
			dacPlaybackInfo.adDownloadDuration = adDownloadDuration;
			dacPlaybackInfo.adDisplayDuration = adDisplayDuration;
			// If case 7 never arrived, the still-running timer's elapsed value is used; otherwise
			// the value stored in case 7 is used.
			if (playStartTimer!= null) {
                dacPlaybackInfo.playStartDuration = playStartTimer.getElapsed();
                playStartTimer = null;
            } else
                dacPlaybackInfo.playStartDuration = playStartDuration;
			LogUtils.debug("DAC UI Init Duration: " + uiInitDuration + "(ms)");
			LogUtils.debug("DAC Detail Request Duration: " + dacPlaybackInfo.detailRequestDuration + "(ms)");
			LogUtils.debug("DAC Play Request Duration: " + (seekTimer != null ? seekTimer.getElapsed() : 0) + "(ms)");
			LogUtils.debug("DAC AD Info Request Duration: " + dacPlaybackInfo.adInfoRequestDuration + "(ms)");
			LogUtils.debug("DAC AD Material Download Duration: " + dacPlaybackInfo.adDownloadDuration + "(ms)");
			LogUtils.debug("DAC AD Display Duration: " + dacPlaybackInfo.adDisplayDuration + "(s)");
			LogUtils.debug("DAC timeBetweenPlayAndPrepared Duration: " + startDuration + "(s)");
			LogUtils.debug("DAC timeBetweenPlayAndStart Duration: " + dacPlaybackInfo.playStartDuration + "(ms)");
			
			int type = ParseUtil.parseInt(channelVideoView.playSource.sourceId);
			// Source id 4 adds the keyword of the first search record, and 10 adds the view's
			// source extra.
			if (4 == type) {
				ArrayList<SearchRecordItem> list = SearchRecordDao.getInstance(channelVideoView.getContext()).getAllRecords();
				if (list != null && !list.isEmpty()) {
					dacPlaybackInfo.searchKeyword = list.get(0).getKeyword();
				}
			} else if (10 == type) {
				dacPlaybackInfo.externalSource = channelVideoView.getSourceExtra();
			}
			dacPlaybackInfo.searchExtra = "";
			
			// For non-live playback, a positive playItem.channel.status is reported as
			// videoDuration.
			if (channelVideoView.getPlayMode() != PlayMode.PLAYMODE_LIVE) {
				if (channelVideoView.playItem != null) {
					if (channelVideoView.playItem.channel != null) {
						int duration = channelVideoView.playItem.channel.status;
						if (duration > 0) 
							dacPlaybackInfo.videoDuration = duration + "";
					}
				}
			}
			
			// APN and data plan fields are filled only on mobile networks; an empty APN name gives
			// apnType "0".
			if (NetworkUtils.isMobileNetwork(channelVideoView.getContext())) {
				String apn = NetworkSettings.getApnName(channelVideoView.getContext());
				if (TextUtils.isEmpty(apn)) {
					dacPlaybackInfo.apnType = "0";
				} else {
					dacPlaybackInfo.apnType = NetworkSettings.getApnType(channelVideoView.getContext());
					dacPlaybackInfo.apnName = apn;
				}
				
				// A data plan state of 1 or 2 sets enabled to "1", with plan type 1 giving "1" and
				// any other giving "2".
				if (NetworkSettings.getDataPlanState(channelVideoView.getContext()) == 1 || 
						NetworkSettings.getDataPlanState(channelVideoView.getContext()) == 2) {
					dacPlaybackInfo.dataPlanEnabled = "1";
					dacPlaybackInfo.dataPlanType = NetworkSettings.getDataPlanType(channelVideoView.getContext()) == 1 ? "1" : "2";
				} else {
					dacPlaybackInfo.dataPlanEnabled = "0";
					dacPlaybackInfo.dataPlanType = "0";
				}
			}
			
			dacPlaybackInfo.cdnName = cdnName;
			dacPlaybackInfo.cdnSuffix = cdnSuffix;
			
			// This block only logs; its exceptions are ignored.
			try {
				int addTime = ParseUtil.parseInt(dacPlaybackInfo.videoDuration);
				
				long vid = 0;
				if (channelVideoView.getVideo() != null)
					vid = channelVideoView.getVideo().getVid();
				else if (channel != null)
					vid = channel.getVid();
				LogUtils.error("---video time add---" + vid + "  " + addTime);
			} catch (Exception e) {
			}
			
			dacPlaybackInfo.sourceTag = sourceTag;
			dacPlaybackInfo.sourceExtra = sourceExtra;
			
			dacPlaybackInfo.dacFlag = dacFlag ? 1 : 0;
			DacSender.create(channelVideoView.getContext()).sendDefaultAsync(dacPlaybackInfo);
			
			// 统计观看记录
			try {
				// Integer division means 900 seconds (15 minutes) triggers the view action and 899
				// seconds does not. Failures are ignored.
				if (channelVideoView.getPlayMode() == PlayMode.PLAYMODE_CHANNEL && (dacPlaybackInfo.getViewDuration() / 60) >= 15 && channelVideoView.getVideo() != null) {
					ChannelActionReporter sender = new ChannelActionReporter();
					sender.reportAction(channelVideoView.getContext(), channel, "view");
				}
			} catch (Exception e) {
			}
		}
	}

	public void setSeekTimer(Stopwatch time) {
		seekTimer = time;
	}

	public Stopwatch getViewTimer() {
		return viewTimer;
	}

	public void setPhase(int phase) {
		LogUtils.error("~~~set phase-->" + phase);
		this.phase = phase;
	}
	
	public void setStatusCode(String code) {
		this.statusCode = code;
	}
	
	public void setDacFlag(boolean flag) {
		dacFlag = flag;
	}

	/**
	 * Returns the success flag and exit code to their defaults without ending the playback.
	 */
	public void resetPlayState() {
		playSucceeded = false;
		this.prepareStatus = 1;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setSourceExtra(String sourceExtra) {
		this.sourceExtra = sourceExtra;
	}

	public BufferingUpdateListener getPlayerListener() {
		return playerListener;
	}

	/**
	 * True while the open buffering counts as loading, as decided in case 701.
	 */
	public boolean isStalling() {
		return stalling;
	}

	public String getStatusCode() {
		return statusCode;
	}
}
