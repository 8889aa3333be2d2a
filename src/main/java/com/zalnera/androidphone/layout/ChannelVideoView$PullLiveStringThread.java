/*
 * Resolves the play URL for a live channel on a background thread and hands it to the view, or
 * reports error 3 to the view's eventRelay when no URL can be built. It reads the live item and
 * play item from the view, picks a stream with selectStream, resets the player state and, when the
 * item carries date and time strings, derives a playback window. When NetworkSettings.isUnicomUser
 * is true it builds a .block URL, converts it through UnicomUrlConverter and repacks it into a
 * playlink; otherwise it wraps the view's buildPlayUrl result as an m3u8 URL or another PlayUrls
 * form. Along the way it sets playerClass and the dacReporter fields, then calls playUrl with the
 * serial number drawn in the constructor.
 */
package com.zalnera.androidphone.layout;

import android.os.Build;
import android.ppmedia.MeetSDK;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.network.unicom.UnicomUrlConverter;
import com.zalnera.android.data.model.Endpoint;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.StreamInfo;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.UriUtils;
import com.zalnera.androidphone.ui.detail.b.DetailDataSource;
import com.zalnera.androidphone.utils.PlayUrls;
import com.zalnera.androidphone.utils.PlayerUtils;
import com.zalnera.player.SystemMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Date;

public class ChannelVideoView$PullLiveStringThread extends Thread {
	private int serialNumber;
	/**
	 * Strong reference to the first constructor argument; adInfo, isPreview, isTimeShifting and
	 * the branch-specific buildPlayUrl are reached through it rather than through viewRef.
	 */
	final ChannelVideoView channelView;
	/**
	 * Weak reference to the second constructor argument; if it has been cleared, the next get()
	 * call throws a NullPointerException that the outer catch turns into error 3.
	 */
	WeakReference<ChannelVideoView> viewRef;

	/**
	 * The two views may be the same object; channelViewRef is held strongly and view only weakly.
	 */
	public ChannelVideoView$PullLiveStringThread(
			final ChannelVideoView channelViewRef, ChannelVideoView view) {
		super();
		channelView = channelViewRef;
		// The serial number is drawn once, when the thread is built. It is then passed to
		// reportPlayItemError and playUrl and appended to the m3u8 URL, so every result of this
		// run carries the same number.
		serialNumber = channelViewRef.nextPlaySequence();
		viewRef = new WeakReference<ChannelVideoView>(view);
	}

	@Override
	public void run() {
		try {
			// A null liveInfo ends the thread quietly, with no error reported.
			VideoItem videoItem = viewRef.get().playSource.liveInfo;
			if (videoItem == null) {
				return;
			}
			int siteId = videoItem.getVid();
			int lastFt = viewRef.get().selectedIndex;
			// selectStream gets the item's vid and the previous index; its result selects both the
			// StreamInfo and the Endpoint used below.
			int suggestedFt = viewRef.get().selectStream(siteId, lastFt);
			VideoItem item = null;
			// Calls run() directly, so the reset finishes on this thread before any URL work
			// starts.
			new ResetPlayerStateTask(this.viewRef.get()).run();
			Endpoint endpoint = null;

			LogUtils.error("ft:" + suggestedFt);
			PlayItem playItem = viewRef.get().playItem;
			StreamInfo streamInfo = playItem == null ? null : playItem.getStream(suggestedFt);

			// A value of -1 from selectStream means no usable stream. The failure is then reported
			// to the view and to the player listener with code 3.
			if (playItem == null || suggestedFt == -1 || streamInfo == null) {
				LogUtils.error("boxPlay == null||ft == -1");
				viewRef.get().reportPlayItemError(serialNumber);
				viewRef.get().eventRelay.onPlayError(3, 0, 0);
				return;
			} else {
				// The CPU architecture number is stored as a string in stopDetail, and the
				// reporter phase moves to 40.
				int archType = MeetSDK.GetCpuArchNumber();
				if (viewRef.get().dacReporter != null) {
					viewRef.get().dacReporter.stopDetail = Integer.toString(archType);
					viewRef.get().dacReporter.setPhase(40);
				}
				// The chosen index is written back so that the next selectStream call receives it
				// as lastFt.
				viewRef.get().selectedIndex = suggestedFt;
				// An empty title is filled from the channel title; the UI update is posted to the
				// activity only when a controller exists.
				if (TextUtils.isEmpty(videoItem.getTitle())) {
					videoItem.setTitle(playItem.channel.title);
					if (viewRef.get().controller != null)
						viewRef.get().activity.runOnUiThread(new LiveStringRunnable(this));

				}
				endpoint = playItem.findEndpoint(suggestedFt);

				long playbackStartMs = 0L;
				long playbackEndMs = 0L;
				item = viewRef.get().playSource == null ? null
						: viewRef.get().playSource.liveInfo;
				// A window is derived only when all three strings are present: vidNote supplies
				// the date, while vidTitle and vidCode supply the start and end times in the form
				// yyyy-MM-dd HH:mm:ss.
				if ((item == null)
						|| TextUtils.isEmpty(item.vidTitle)
						|| TextUtils.isEmpty(item.vidCode)
						|| TextUtils
								.isEmpty(item.vidNote)) {
					playbackStartMs = 0L;
					playbackEndMs = 0L;
				} else {
					String startTimeStr = item.vidNote
							+ " " + item.vidTitle;
					String endTimeStr = item.vidNote
							+ " " + item.vidCode;
					// Any exception here, such as a parse failure or a null endpoint, is swallowed
					// and leaves the bounds exactly as already assigned.
					try {
						playbackStartMs = ParseUtil
								.parseDate(startTimeStr, "yyyy-MM-dd HH:mm:ss")
								.getTime();
						playbackEndMs = ParseUtil
								.parseDate(endTimeStr, "yyyy-MM-dd HH:mm:ss")
								.getTime();
						// The window is kept only if it ends before the endpoint's expireTime;
						// otherwise both bounds reset to 0. playbackDuration is the window length
						// in ms (timeWindow), so 10:00:00 to 11:30:00 gives 5,400,000.
						if (playbackEndMs < (new Date(endpoint.expireTime))
								.getTime()) {
							this.viewRef.get().timeWindow = (int) (playbackEndMs - playbackStartMs);
						} else {
							playbackStartMs = 0L;
							playbackEndMs = 0L;
						}
					} catch (Exception e) {
					}
				}

				// Live detail is loaded on this thread only when errorCode parses to 3 and videoId is
				// not 1.
				if (ParseUtil.parseInt(playItem.errorCode, 0) == 3
						&& ParseUtil.parseInt(playItem.videoId, -1) != 1) {
					this.channelView.playSource.adInfo = new DetailDataSource()
							.getLiveDetail(this.channelView.getContext(),
									this.channelView.playSource.liveInfo);
					this.channelView.playSource.isPreview = true;
				} else {
					this.channelView.playSource.isPreview = false;
				}

				String blockUrl = null;

				String playUrl;
				if (NetworkSettings.isUnicomUser(viewRef.get().getContext())) {
					LogUtils.error("****************联通用户****************");
					if (viewRef.get().dacReporter != null) {
						viewRef.get().dacReporter.stopReason = "1";
					}
					// playerClass is reset to null for this branch and set to SystemMediaPlayer
					// only for time shifting on versions below Honeycomb.
					viewRef.get().playerClass = null;
					// A zero timeShift falls back to the window length, and tmpSeek converts it to
					// seconds, so 5,400,000 ms gives 5400.
					if (viewRef.get().timeShift == 0)
						viewRef.get().timeShift = viewRef.get().timeWindow;
					int tmpSeek = viewRef.get().timeShift / 1000;
					// Any exception in URL building sets playUrl to null, which sends the run to
					// the error report at the empty-URL check.
					try {
						String m3u8_domain;
						String m3u8_port;
						String tmphost = endpoint.host;
						// The host is split at its first colon, so "host:8080" gives domain "host"
						// and port "8080"; a host with no colon gets port "80".
						int index = tmphost.indexOf(":");
						if (index >= 0) {
							m3u8_domain = tmphost.substring(0, index);
							m3u8_port = tmphost.substring(index + 1);
						} else {
							m3u8_domain = tmphost;
							m3u8_port = "80";
						}

						String ver = PlayItem.appendSuffix("phone.android",
								false,
								AccountUtils.isVipUser(
										viewRef.get().getContext()), false);

						// expireTime is converted to seconds and rounded down to a multiple of 5,
						// so 1003 becomes 1000.
						int endTimeS = (int) (((new Date(endpoint.expireTime))
								.getTime()) / 1000L);
						endTimeS = endTimeS / 5 * 5;

						// The channel's resource name is parsed as the delay in seconds; it is
						// subtracted in the block URL and also passed as delaytime in the
						// playlink.
						int delaytime = ParseUtil.parseInt(playItem.channel.resource.name);
						
						if (channelView.isTimeShifting()) {
							blockUrl = channelView.buildPlayUrl(playbackStartMs, playbackEndMs);
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								viewRef.get().playerClass = SystemMediaPlayer.class;
							}
						} else {
							blockUrl = "http://" + m3u8_domain + ":" + m3u8_port
									+ "/live/" + streamInfo.name + "/"
									+ (endTimeS - delaytime) + ".block" + "?type="
									+ ver;
						}
						playUrl = UnicomUrlConverter.convertUrl(
								viewRef.get().getContext(), blockUrl,
								"1");
						// Only a non-empty URL in the non-time-shifted case is repacked; a
						// time-shifted URL is used exactly as the converter returned it.
						if (!TextUtils.isEmpty(playUrl) && !channelView.isTimeShifting()) {
							String svrhost = UriUtils.getHostPort(playUrl);
							String path = UriUtils.getPath(playUrl);
							String query = UriUtils.getQuery(playUrl);

							// prefix_dir is the path between its leading slash and "/<stream>/",
							// so "/a/b/s1/x.block" with stream s1 gives "a/b"; if the stream name
							// is absent from the path, substring throws and playUrl becomes null.
							String prefix_dir = path.substring(1, path
									.indexOf("/" + streamInfo.name + "/"));
							LogUtils.error("prefix_dir:" + prefix_dir);

							String playlink = streamInfo.name + "?name="
									+ streamInfo.name + "&svrhost=" + svrhost
									+ "&interval=" + playItem.channel.resource.url
									+ "&prefix_dir=" + prefix_dir;
							// With a window, svrtime is the window end in seconds minus the seek
							// and the delay is 0; without one, it is endTimeS minus the seek, with
							// the channel delay.
							if (playbackStartMs != 0L && playbackEndMs != 0L) {
								playlink += "&delaytime=0&svrtime="
										+ ((playbackEndMs / 1000L) - tmpSeek);
							} else {
								playlink += "&delaytime="
										+ playItem.channel.resource.name
										+ "&svrtime="
										+ (endTimeS - tmpSeek);
							}

							playlink += "&" + query;
							LogUtils.error("playlink:" + playlink);

							playUrl = PlayUrls.buildZalneraUnicomPlayUrl(
									playlink);
						} else if (TextUtils.isEmpty(playUrl)) {
							playUrl = null;
							if (viewRef.get().dacReporter != null) {
								viewRef.get().dacReporter.setStatusCode("473");
							}
						}
					} catch (Exception e) {
						playUrl = null;
						LogUtils.error(e.toString(), e);
					}
				} else {
					LogUtils.debug("p2pMode:"
							+ PlayerUtils.resolvePlayMode(
									viewRef.get().getContext(), -1, null, -1,
									""));
					// flag simply equals useM3u8.
					boolean flag = viewRef.get().useM3u8;
					if (flag) {
						flag = true;
					} else {
						flag = false;
					}
					playUrl = viewRef.get().buildPlayUrl(playbackStartMs, playbackEndMs);

					// Three cases: time shifting keeps the raw URL, useM3u8 wraps it as m3u8 for
					// SystemMediaPlayer, and any other case uses the other PlayUrls wrapper with
					// the default player.
					if (channelView.isTimeShifting()) {
						if (viewRef.get().dacReporter != null) {
							viewRef.get().dacReporter.stopReason = "2";
						}
						viewRef.get().playerClass = null;
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							if (viewRef.get().dacReporter != null)
								viewRef.get().dacReporter.stopReason = "2";
							viewRef.get().playerClass = SystemMediaPlayer.class;
						}
					} else if (flag) {
						if (viewRef.get().dacReporter != null) {
							viewRef.get().dacReporter.stopReason = "2";
						}
						viewRef.get().playerClass = SystemMediaPlayer.class;

						playUrl = PlayUrls.buildPlayM3u8Url(playUrl);
						if (!TextUtils.isEmpty(playUrl)) {
							// m3u8seekback is added only when there is no time window; serialnum
							// is always appended so that the result can be matched to this run.
							if (viewRef.get().timeWindow == 0)
								playUrl = (new StringBuilder(String.valueOf(playUrl)))
										.append("&m3u8seekback=true").toString();
							playUrl = (new StringBuilder(String.valueOf(playUrl)))
									.append("&serialnum=").append(serialNumber)
									.toString();
						}
					} else {
						if (viewRef.get().dacReporter != null) {
							viewRef.get().dacReporter.stopReason = "1";
						}
						viewRef.get().playerClass = null;
						playUrl = PlayUrls.buildZalnera3PlayUrl(
								playUrl);
					}
				}
				// An empty final URL sets status "1" and reports error 3 without calling playUrl.
				if (TextUtils.isEmpty(playUrl)) {
					if (viewRef.get().dacReporter != null) {
						viewRef.get().dacReporter.setStatusCode("1");
					}
					viewRef.get().eventRelay.onPlayError(3, 0, 0);
					return;
				} else {
					if (endpoint != null && viewRef.get().dacReporter != null) {
						viewRef.get().dacReporter.cdnName = endpoint.host;
					}
					// The endpoint host has already been recorded as cdnName, so the reporter sees
					// the host that served this URL.
					viewRef.get().playUrl(playUrl, serialNumber);
					VideoItem currentItem = viewRef.get().getVideoItem();
					// The sport live listener is told only when the current item has sort order
					// 0.
					if (viewRef.get().sportLiveStartListener != null
							&& currentItem != null
							&& playItem != null && currentItem.getSortOrder() == 0)
						viewRef.get().sportLiveStartListener.onSportLiveStart(playItem);
					return;
				}

			}
		} catch (Exception exception) {
			// Error reporting has its own try, so a failure there, for example when the view is
			// gone, is swallowed and the original exception is still logged.
			try {
				if (viewRef.get().dacReporter != null)
					viewRef.get().dacReporter.setStatusCode("1");
				viewRef.get().eventRelay.onPlayError(3, 0, 0);
			} catch (Exception exception2) {
			}
			LogUtils.error((new StringBuilder("live video error->"))
					.append(exception).toString());
		}
		return;
	}

}
