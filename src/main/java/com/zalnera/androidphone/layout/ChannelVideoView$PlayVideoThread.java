/*
 * Resolves a playable URI for the view's PlaySource on a background thread and passes it to
 * ChannelVideoView.playUri together with serialNum. run takes one of three routes: virtual videos
 * go to playVirtual, qudianInfo goes to playFromResult, and anything else loads the channel detail
 * if needed, picks a video and stream index, and builds a carrier-converted, CDN, P2P or cloud
 * URL. Along the way it writes status codes, stopReason, cdnSuffix and streamFlag into the view's
 * dacReporter, and sets view.playerClass to choose the player. Failures are reported through
 * eventRelay.onPlayError, and any exception inside run is caught and reported as error 3.
 */
package com.zalnera.androidphone.layout;

import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.ppmedia.MeetSDK;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Endpoint;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.play.PlayInfo;
import com.zalnera.android.data.play.PlayInfoFetcher;
import com.zalnera.android.data.play.PlayPair;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.network.unicom.UnicomUrlConverter;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.b.DetailDataSource;
import com.zalnera.androidphone.ui.download.DownloadSettings;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.utils.PlayUrls;
import com.zalnera.androidphone.utils.PlayerUtils;
import com.zalnera.player.LegacyVideoPlayer;
import com.zalnera.player.SystemMediaPlayer;
import com.zalnera.sdk.MediaSDK;

import java.lang.ref.WeakReference;

/**
 * Resolves a playable URL off the UI thread and hands it to the view. Every playVideo call carries
 * the serialNum drawn once from nextPlaySequence() at construction.
 */
public class ChannelVideoView$PlayVideoThread extends Thread {

    /**
     * Appended as serialnum= to the segment and PPVOD2 m3u8 URLs. Some status codes are recorded
     * only while this equals ChannelVideoView.playSequence.
     */
    int serialNum;

    /**
     * Passed as the second argument of onPlayError on the playVirtual and playFromResult failures.
     */
    int errorCode;

    /**
     * Strong reference used for the sequence number, useM3u8, the pre-roll state and one context.
     * All other view state goes through viewRef.
     */
    final ChannelVideoView channelView;

    /**
     * Read through get() at every access with no null check. If it has been cleared, the next
     * access throws, and run's outer catch handles that.
     */
    WeakReference<ChannelVideoView> viewRef;

    public ChannelVideoView$PlayVideoThread(ChannelVideoView channelView, ChannelVideoView view) {
        super();

        this.channelView = channelView;
        // Drawn only once, so every later comparison with playSequence uses this value.
        serialNum = channelView.nextPlaySequence();

        viewRef = new WeakReference<ChannelVideoView>(view);
    }

    private void playFromResult(PlayPair item) {
        ChannelVideoView view = viewRef.get();

        // A null PlayInfo is recorded as 430 and reported as error 4.
        PlayInfo playInfo = queryPlayInfo(item);
        if (playInfo == null) {
            LogUtils.error("播放串为空");
            if (viewRef.get().dacReporter != null) {
                viewRef.get().dacReporter.setStatusCode("430");
            }
            view.eventRelay.onPlayError(4, errorCode, 0);
            return;
        }

        // With no play link, the web URL is sent to progressHandler as message 2 and nothing is
        // played here. Otherwise the play link is played with LegacyVideoPlayer.
        if (TextUtils.isEmpty(playInfo.getPlayLink())) {
            String url = playInfo.getWebUrl();

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = url;
            viewRef.get().progressHandler.sendMessage(msg);
            return;
        } else {
            String cloudUrl = playInfo.getPlayLink();
            view.playerClass = LegacyVideoPlayer.class;
            view.playUri(Uri.parse(cloudUrl), serialNum);
            return;
        }

    }

    /**
     * 直接播放虚拟视频
     *
     * @param videoItem
     */
    private void playVirtual(Video videoItem) {
        ChannelVideoView view = viewRef.get();

        // Shifts the quality setting down by one to get the ft index, clamped at 0. For example, a
        // setting of 3 gives ft 2, and 0 or any negative setting gives 0.
        int ft = DownloadSettings.getPlayerQuality(view.getContext());
        if (ft > 0) {
            ft = ft - 1;
        } else {
            ft = 0;
        }
        final ChannelPlayProgressListener listener = new ChannelPlayProgressListener(this);
        com.zalnera.android.videoparse.PlayItem boxPlay = videoItem.getPreferedVirtualUrl(view.getContext(), ft, DataService.getReleaseChannel(),
                "aphone", "play", listener, view.outerParse, view.playSource.channelInfo.getType());
        String videoUrl = null;
        // Segment items may have no URL, because their URL is built locally below. Only
        // non-segment items need a URL from the parse.
        if (boxPlay == null || (TextUtils.isEmpty(boxPlay.getUrl()) && !boxPlay.segment)) {
            LogUtils.error("播放串为空");
            if (viewRef.get().dacReporter != null) {
                viewRef.get().dacReporter.setStatusCode("433");
            }
            view.eventRelay.onPlayError(4, errorCode, 0);
            return;
        }
        videoUrl = boxPlay.getUrl();
        if (boxPlay.segment) {

            // Segment playback needs the P2P engine. If the engine fails to start, this is
            // recorded as 433 and reported as error 4.
            if (!Helpers.startP2PEngine(this.viewRef.get().getContext())) {
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.setStatusCode("433");
                }
                view.eventRelay.onPlayError(4, errorCode, 0);
                return;
            }

            String sn = "&serialnum=" + serialNum;
            // For segment items the parsed URL is replaced by a local m3u8 URL built from the
            // virtual id and file type. serialnum is appended only when that URL is non-empty.
            videoUrl = PlayUrls.buildRecordM3u8Url(videoItem.getVirtualID(), boxPlay.fileType);
            if (!TextUtils.isEmpty(videoUrl)) {
                videoUrl += sn;
            }
            // Play info is handed to MediaSDK here and again after analysis replaces
            // boxPlay.rawJson.
            MediaSDK.setPlayInfo(videoItem.getVirtualID(), "phone.android", boxPlay.rawJson);
        }
        // When parsing is allowed, segment items get analysed raw JSON, which is sent to MediaSDK
        // again. Non-segment items get an analysed URL instead, which may be empty.
        if (boxPlay.mayParse) {
            if (boxPlay.segment) {
                boxPlay.rawJson = videoItem.getSpecialAnalysedPlaySegMp4Url(view.getContext(),
                        DataService.getReleaseChannel(), "aphone", boxPlay.rawJson, listener,
                        ParseUtil.parseInt(boxPlay.getFt()), boxPlay.getParseType());
                MediaSDK.setPlayInfo(videoItem.getVirtualID(), "phone.android", boxPlay.rawJson);
            } else {
                // 点播
                videoUrl = videoItem.getSpecialAnalysedPlayUrl(view.getContext(), DataService.getReleaseChannel(),
                        "aphone", boxPlay.getUrl(), listener, ParseUtil.parseInt(boxPlay.getFt()),
                        boxPlay.getParseType());
            }
        }
        // An empty URL with parse type 0 retries with outerParse set, asking the carrier for the
        // free flow first. Once outerParse is already set, an empty URL is reported as a failure.
        if (TextUtils.isEmpty(videoUrl) && boxPlay.getParseType() == 0 && !view.outerParse) {
            // 免流flow采用外层解析，如果返回0，表示需要去外层解析
            view.outerParse = true;
            NetworkSettings.requestFreeFlow(view.getContext());// 获取流量代码
            // The recursive call recomputes ft and fetches a new item with outerParse now true.
            playVirtual(videoItem);
            return;
        }
        // This check covers only parse type 0. With any other parse type the URL continues to
        // playUri even when it is empty.
        if (TextUtils.isEmpty(videoUrl) && boxPlay.getParseType() == 0) {
            LogUtils.error("播放串为空");
            if (viewRef.get().dacReporter != null) {
                viewRef.get().dacReporter.setStatusCode("433");
            }
            view.eventRelay.onPlayError(4, errorCode, 0);
            return;
        }

        if (viewRef.get().dacReporter != null) {
            if (boxPlay.segment) {
                viewRef.get().dacReporter.stopReason = "2";
                viewRef.get().dacReporter.cdnSuffix = "2";
                viewRef.get().streamFlag = true;
            } else {
                viewRef.get().dacReporter.stopReason = "0";
                // Parse type 0 gives suffix "0", 1 gives "2", and any other value gives "5". For
                // example, parse type 2 gives "5".
                viewRef.get().dacReporter.cdnSuffix = boxPlay.getParseType() == 0 ? "0"
                        : (boxPlay.getParseType() == 1 ? "2" : "5");
                viewRef.get().streamFlag = false;
            }

            // Integer.valueOf throws on a non-numeric ft, which run's catch handles. selectedIndex
            // is only updated when dacReporter exists.
            view.selectedIndex = Integer.valueOf(boxPlay.getFt());
        }

        // Segment items use SystemMediaPlayer. For all other items playerClass is cleared to null.
        if (boxPlay.segment) {
            view.playerClass = SystemMediaPlayer.class;
        } else {
            view.playerClass = null;
        }

        view.setmInfoView(videoUrl);
        view.playUri(Uri.parse(videoUrl), serialNum);
    }

    /*
     * 云端播放
     */
    private void playCloud(PlayItem channelItem, String playCode, int mFt) {

        // Cloud play builds the watch URL straight from the item and stream index. It skips the
        // carrier and P2P steps and marks the reporter as a plain CDN stream.
        String videoString = channelItem.buildWatchUrl(mFt, ConfigUtil.isNewPlayKey(viewRef.get().getContext()));

        if (viewRef.get().dacReporter != null) {
            viewRef.get().dacReporter.stopReason = "0";
            viewRef.get().dacReporter.cdnSuffix = "0";
            viewRef.get().streamFlag = false;
        }
        viewRef.get().playerClass = null;
        viewRef.get().playUri(Uri.parse(videoString), serialNum);
    }

    private PlayInfo queryPlayInfo(PlayPair iterm) {
        // A new fetcher is created for each query. The pair's value is what is looked up.
        PlayInfoFetcher fp = new PlayInfoFetcher();
        PlayInfo playInfo = fp.fetch(iterm.getValue());
        return playInfo;
    }

    @Override
    public void run() {
        try {
            // The CPU architecture number is recorded as stopDetail.
            int cpuArch = MeetSDK.GetCpuArchNumber();
            if (viewRef.get().dacReporter != null) {
                viewRef.get().dacReporter.stopDetail = Integer.toString(cpuArch);
            }

            // Reset on every run. Only the MP4 branches below set it to true again.
            viewRef.get().isHttpMp4 = false;

            PlaySource playSource = viewRef.get().playSource;

            // Entertainment virtual videos go straight to playVirtual, with no detail lookup.
            if (playSource.video != null && playSource.video.isEntertainment() && playSource.video.isVirtual()) {
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.channelType = "0";
                    viewRef.get().dacReporter.channelCode = String.valueOf(playSource.video.getSiteId());
                    viewRef.get().dacReporter.videoVid = playSource.video.getVid();
                }
                playVirtual(playSource.video);
                return;
            }

            // qudianInfo takes precedence over the channel-detail route.
            if (playSource.qudianInfo != null) {
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.channelType = "0";
                }
                playFromResult(playSource.qudianInfo);
                return;
            }

            ChannelDetail channelDetail = null;
            // Stays null unless channelInfo is already a ChannelDetail. In cloud play no fetch is
            // tried, so it may still be null below.
            if (playSource.channelInfo instanceof ChannelDetail) {
                channelDetail = (ChannelDetail) playSource.channelInfo;
            }
            // Without cloud play, a detail lacking videos is fetched up to twice, stopping at the
            // first usable one. A thrown attempt records 411 but the loop continues. If both
            // attempts fail, 413 is recorded and message 3 is sent.
            if (!viewRef.get().isCloudPlay()) {
                if (channelDetail == null || channelDetail.getVideos() == null || channelDetail.getVideos().isEmpty()) {
                    if (viewRef.get().dacReporter != null) {
                        viewRef.get().dacReporter.setPhase(20);
                    }
                    for (int i = 0; i < 2; i++) {
                        try {
                            channelDetail = DataService.get(viewRef.get().getContext()).getChannelDetailByVid(
                                    playSource.channelInfo.getVid());
                        } catch (Exception e) {
                            LogUtils.error(e.toString(), e);
                            if (viewRef.get().dacReporter != null) {
                                viewRef.get().dacReporter.setStatusCode("411");
                            }
                        }
                        if (channelDetail != null && channelDetail.getVideos() != null
                                && !channelDetail.getVideos().isEmpty()) {
                            // Storing the fetched detail means later code and later runs see its
                            // videos.
                            playSource.channelInfo = channelDetail;
                            break;
                        }
                        LogUtils.error("获取详情失败");
                    }
                }

                if (channelDetail == null || channelDetail.getVideos() == null || channelDetail.getVideos().isEmpty()) {
                    LogUtils.error("获取详情错误");
                    if (viewRef.get().dacReporter != null) {
                        viewRef.get().dacReporter.setStatusCode("413");
                    }
                    viewRef.get().eventRelay.onPlayError(3, 0, 0);
                    return;
                }
            }

            // A null video becomes the detail's first video, and a virtual video is kept as it is.
            // Any other video is looked up by vid in the detail, falling back to the first video
            // when the vid is not found. With no detail, the video is left as it is.
            Video video = playSource.video;
            if (video == null) {
                if (channelDetail != null) {
                    playSource.video = (Video) channelDetail.getVideos().get(0);
                }
            } else {
                if (video != null && video.isVirtual()) {
                    playSource.video = video;
                    // 虚视频
                } else {
                    // 普通视频
                    if (channelDetail != null) {
                        Video tempV = channelDetail.findVideo(video.getVid());

                        if (tempV == null) {
                            tempV = (Video) channelDetail.getVideos().get(0);
                        }
                        playSource.video = tempV;
                    }
                }
            }
            // In cloud play the video may stay null. The ft lookup below then keys on channelInfo's
            // vid.
            if (!viewRef.get().isCloudPlay() && playSource.video == null) {
                LogUtils.error("playItem.video == null");
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.setStatusCode("411");
                }
                viewRef.get().eventRelay.onPlayError(3, 0, 0);
                return;
            }
            // 虚视频
            if (playSource.video != null && playSource.video.isVirtual()) {
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.channelType = "0";
                    viewRef.get().dacReporter.channelCode = String.valueOf(playSource.video.getSiteId());
                    viewRef.get().dacReporter.videoVid = playSource.video.getVid();
                }
                playVirtual(playSource.video);
            } else {
                // 普通视频
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.channelType = "1";
                }

                int mFt;
                // The vid is cast to int and passed with the previous selectedIndex. The result
                // may be -1.
                int tempFt = viewRef.get().selectedIndex;
                if (!viewRef.get().isCloudPlay()) {
                    mFt = viewRef.get().selectStream((int) playSource.video.getVid(), tempFt);

                } else {
                    mFt = viewRef.get().selectStream((int) playSource.channelInfo.getVid(), tempFt);

                }

                // 用户设置默认
                int myFt = viewRef.get().getAvailableStream();

                // A user setting other than -1 overrides the stream chosen above. For example, if
                // selectStream gives 2 and the setting is 1, mFt becomes 1.
                if (myFt != -1) {// 用户设置值
                    mFt = myFt;
                }

                PlayItem channelItem = viewRef.get().playItem;

                LogUtils.error("ft:" + mFt);
                // reportPlayItemError runs before the failure message is sent.
                if (channelItem == null || mFt == -1) {
                    LogUtils.error("boxPlay == null || videoFt == -1");

                    viewRef.get().reportPlayItemError(serialNum);
                    viewRef.get().eventRelay.onPlayError(3, 0, 0);
                    return;
                }
                // errorCode 3 with a videoId other than 1 marks a preview and loads player params.
                // Unparsable errorCode or videoId count as 0 and -1.
                if (ParseUtil.parseInt(viewRef.get().playItem.errorCode, 0) == 3
                        && ParseUtil.parseInt(viewRef.get().playItem.videoId, -1) != 1) {// 快捷播放
                    // Preview player params are fetched synchronously on this thread.
                    DetailDataSource data = new DetailDataSource();
                    playSource.playerParams = data.getChannelDetail(channelView.getContext(), playSource.video.vid
                            + "");
                    playSource.isPreview = true;
                } else {
                    playSource.isPreview = false;
                }
                if (viewRef.get().dacReporter != null) {
                    viewRef.get().dacReporter.setPhase(40);
                }

                // The carrier-user branch always returns, so these users never reach the P2P or
                // cloud paths below.
                if (NetworkSettings.isUnicomUser(viewRef.get().getContext())) {
                    // 联通用户
                    viewRef.get().selectedIndex = mFt;

                    LogUtils.error("****************联通用户****************");
                    if (viewRef.get().dacReporter != null) {
                        viewRef.get().dacReporter.stopReason = "0";
                        viewRef.get().dacReporter.cdnSuffix = "0";
                        viewRef.get().streamFlag = false;
                        Endpoint endPoint = channelItem.findEndpoint(mFt);
                        if (endPoint != null) {
                            viewRef.get().dacReporter.cdnName = endPoint.host;
                        }
                    }
                    viewRef.get().playerClass = null;
                    // m3u8 below Honeycomb (API 11) forces SystemMediaPlayer and stopReason "2".
                    if (channelView.useM3u8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        if (viewRef.get().dacReporter != null) {
                            viewRef.get().dacReporter.stopReason = "2";
                        }
                        viewRef.get().playerClass = SystemMediaPlayer.class;
                    }

                    if (channelItem.getStream(mFt) == null) {
                        LogUtils.error("videoItem == null");
                        if (viewRef.get().dacReporter != null) {
                            viewRef.get().dacReporter.setStatusCode("420");
                        }
                        viewRef.get().eventRelay.onPlayError(3, 0, 0);
                        return;
                    }

                    String playUrl = null;
                    if (channelView.useM3u8) {
                        playUrl = channelItem.buildStreamUrl(mFt, ConfigUtil.isNewPlayKey(viewRef.get().getContext()),
                                true, true);
                    } else {
                        playUrl = channelItem.getPlayUrl(mFt,
                                ConfigUtil.isNewPlayKey(viewRef.get().getContext()));
                    }
                    
                    LogUtils.error("pptv播放串：" + playUrl);
                    // The playable URL is converted by UnicomUrlConverter. An empty result is
                    // recorded as 473.
                    String url2 = UnicomUrlConverter.convertUrl(viewRef.get().getContext(), playUrl, "1");
                    
                    if (TextUtils.isEmpty(url2)) {
                        LogUtils.error("播放串为空");
                        // Error codes in this part are recorded only when serialNum equals
                        // ChannelVideoView.playSequence. The failure message is sent either way.
                        if (viewRef.get().dacReporter != null && serialNum == ChannelVideoView.playSequence) {
                            viewRef.get().dacReporter.setStatusCode("473");
                        }
                        viewRef.get().eventRelay.onPlayError(3, 0, 0);

                    } else {
                        viewRef.get().playUri(Uri.parse(url2), serialNum);
                    }

                    return;
                } else {
                    // selectedIndex is stored before the stream check, so it keeps mFt even when that
                    // check fails.
                    viewRef.get().selectedIndex = mFt;
                }

                if (channelItem.getStream(mFt) == null) {
                    LogUtils.error("videoItem == null");
                    if (viewRef.get().dacReporter != null && serialNum == ChannelVideoView.playSequence) {
                        viewRef.get().dacReporter.setStatusCode("420");
                    }
                    viewRef.get().eventRelay.onPlayError(3, 0, 0);
                    return;
                }

                // bitType defaults to "2" when there is no endpoint. It is one input to
                // resolvePlayMode.
                Endpoint endPoint = channelItem.findEndpoint(mFt);
                String bitType = "2";
                if (endPoint != null) {
                    bitType = endPoint.bitrateType;
                }

                // This play code is the base for every P2P URL builder below and for playCloud.
                String severMsg = channelItem.buildPlayUrl(mFt);

                LogUtils.debug("playCode: " + severMsg);

                if (!viewRef.get().isCloudPlay()) {
                    // 1,cdn 播放
                    String playUrl = null;
                    if (channelView.useM3u8) {
                        playUrl = channelItem.buildStreamUrl(mFt, ConfigUtil.isNewPlayKey(viewRef.get().getContext()),
                                true, true);
                    } else {
                        playUrl = channelItem.getPlayUrl(mFt, ConfigUtil.isNewPlayKey(viewRef.get().getContext()));
                    }

                    LogUtils.debug("cdn播放串：" + playUrl);

                    viewRef.get().playerClass = null;
                    String p2pMode;
                    // m3u8 forces mode "0", the CDN path. Otherwise the mode is resolved from the
                    // channel status, bitrate type, ft and catalog id.
                    if (channelView.useM3u8) {
                        p2pMode = "0";
                    } else {
                        p2pMode = PlayerUtils.resolvePlayMode(viewRef.get().getContext(), channelItem.channel.status,
                                bitType, mFt, channelDetail != null ? channelDetail.cataId : null);
                    }

                    LogUtils.debug("ChannelVideoView playVODThread p2pMode=" + p2pMode);
                    // startP2PEngine runs first, so the engine is started even when the mode is
                    // "0". On the CDN path playUrl stays the CDN URL built above.
                    if (!Helpers.startP2PEngine(this.viewRef.get().getContext()) || "0".equals(p2pMode)) {

                        LogUtils.debug("ChannelVideoView playVODThread go CDN");
                        if (viewRef.get().dacReporter != null) {
                            viewRef.get().dacReporter.stopReason = "0";
                            // cdnSuffix is "2" for m3u8 and "0" otherwise.
                            viewRef.get().dacReporter.cdnSuffix = channelView.useM3u8 ? "2" : "0";
                            viewRef.get().streamFlag = false;
                        }
                        viewRef.get().playerClass = null;
                        if (channelView.useM3u8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            if (viewRef.get().dacReporter != null) {
                                viewRef.get().dacReporter.stopReason = "2";
                            }
                            viewRef.get().playerClass = SystemMediaPlayer.class;
                        }

                    } else {
                        // P2P play info is set only when the item has a category.
                        if (!TextUtils.isEmpty(channelItem.category)) {
                            MediaSDK.setPlayInfo(channelItem.channel.name, channelItem.category, channelItem.getToken());
                        }

                        // Mode "1" is rewritten to "4", so it takes the media-info path below.
                        if ("1".equals(p2pMode)) {
                            p2pMode = "4";
                        }

                        if ("1".equals(p2pMode)) {
                            if (viewRef.get().dacReporter != null) {
                                viewRef.get().dacReporter.stopReason = "1";
                                viewRef.get().dacReporter.cdnSuffix = "3";
                                viewRef.get().streamFlag = true;
                            }
                            viewRef.get().playerClass = SystemMediaPlayer.class;
                            playUrl = PlayUrls.buildPpvodUrl(severMsg);

                        } else {

                            int hostSDK = MeetSDK.CheckSoftwareDecodeLevel();
                            boolean p2pCodec = false;
                            // Mode "5" needs a software decode level of at least 5 for ft 3, 4 for
                            // ft 2 or 1, and 3 for ft 0; any other ft never qualifies. For
                            // example, ft 2 at level 4 plays the m3u8, while ft 2 at level 3 takes
                            // the media-info path.
                            if ("5".equals(p2pMode) && ((mFt == 3 && hostSDK >= 5) || (mFt == 2 && hostSDK >= 4)
                                    || (mFt == 1 && hostSDK >= 4) || (mFt == 0 && hostSDK >= 3))) {
                                p2pCodec = true;
                            }
                            if (p2pCodec) {
                                if (viewRef.get().dacReporter != null) {
                                    viewRef.get().dacReporter.stopReason = "2";
                                    viewRef.get().dacReporter.cdnSuffix = "2";
                                    viewRef.get().streamFlag = true;
                                }

                                viewRef.get().playerClass = SystemMediaPlayer.class;

                                int advertEnd = 0;
                                // While a pre-roll ad is active, 30 seconds of ad time is added to
                                // the play code, and a PreloadThread is started on the finished
                                // URL.
                                if (!TextUtils.isEmpty(severMsg) && channelView.isPreRollActive()) {
                                    severMsg += "&p2p.advtime=30";
                                    advertEnd = 1;
                                }
                                playUrl = PlayUrls.buildPpvod2M3u8Url(severMsg);

                                if (!TextUtils.isEmpty(playUrl)) {
                                    String sn = "&serialnum=" + serialNum;
                                    playUrl += sn;

                                    if (advertEnd == 1) {
                                        new PreloadThread(this, playUrl).start();
                                    }
                                }

                                LogUtils.debug("Http_M3u8_PPVOD2 videoUrl: " + playUrl);

                            } else if ("4".equals(p2pMode) || ("5".equals(p2pMode) && !p2pCodec)) {
                                // MediaInfoRunnable is posted to the UI thread before the blocking
                                // media-info fetch.
                                viewRef.get().activity.runOnUiThread(new MediaInfoRunnable(this));

                                String mediaInfo = null;
                                mediaInfo = PlayUrls.fetchMediaInfo(severMsg);

                                LogUtils.error("mediaInfo:" + mediaInfo);

                                // If media info is found, the MP4 URL is used. If not, playUrl
                                // keeps the CDN URL built earlier.
                                if (mediaInfo != null) {
                                    if (viewRef.get().dacReporter != null) {
                                        viewRef.get().dacReporter.stopReason = "0";
                                        viewRef.get().dacReporter.cdnSuffix = "0";
                                        viewRef.get().streamFlag = true;
                                    }
                                    viewRef.get().isHttpMp4 = true;

                                    viewRef.get().playerClass = null;

                                    playUrl = PlayUrls.buildRecordMp4Url(severMsg);
                                    LogUtils.debug("Http_Mp4_PPVOD2 videoUrl: " + playUrl);
                                } else {
                                    LogUtils.info("sdk jump 失败，走cdn");

                                    if (viewRef.get().dacReporter != null) {
                                        viewRef.get().dacReporter.stopReason = "0";
                                        viewRef.get().dacReporter.cdnSuffix = "0";
                                        viewRef.get().streamFlag = false;
                                    }
                                    viewRef.get().playerClass = null;
                                }
                                viewRef.get().playerClass = null;
                            } else if ("2".equals(p2pMode)) {
                                if (viewRef.get().dacReporter != null) {
                                    viewRef.get().dacReporter.stopReason = "0";
                                    viewRef.get().dacReporter.cdnSuffix = "1";
                                    viewRef.get().streamFlag = true;
                                }
                                viewRef.get().playerClass = null;
                                // Mode "2" plays the PPVOD2 URL with cdnSuffix "1" and the default
                                // player.
                                playUrl = PlayUrls.buildPpvod2PlayUrl(severMsg);
                            } else if ("3".equals(p2pMode)) {
                                if (viewRef.get().dacReporter != null) {
                                    viewRef.get().dacReporter.stopReason = "0";
                                    viewRef.get().dacReporter.cdnSuffix = "0";
                                    viewRef.get().streamFlag = true;
                                }
                                // Mode "3" uses the MP4 URL without checking media info first.
                                viewRef.get().isHttpMp4 = true;

                                viewRef.get().playerClass = null;
                                playUrl = PlayUrls.buildRecordMp4Url(severMsg);
                            } else {
                                if (viewRef.get().dacReporter != null) {
                                    viewRef.get().dacReporter.stopReason = "0";
                                    viewRef.get().dacReporter.cdnSuffix = "0";
                                    viewRef.get().streamFlag = false;
                                }
                                // Any other mode keeps the CDN URL.
                                viewRef.get().playerClass = null;
                            }
                        }
                    }

                    // Progress 6 is reported for both CDN and P2P before the URL is checked.
                    viewRef.get().eventRelay.onPlayProgress(6); // P2P

                    if (TextUtils.isEmpty(playUrl)) {
                        LogUtils.error("TextUtils.isEmpty(videoUrl)");
                        if (viewRef.get().dacReporter != null && serialNum == ChannelVideoView.playSequence) {
                            viewRef.get().dacReporter.setStatusCode("420");
                        }
                        viewRef.get().eventRelay.onPlayError(3, 0, 0);
                    } else {
                        viewRef.get().playUri(Uri.parse(playUrl), serialNum);
                    }

                    // cdnName is set after playUri has been called.
                    if (endPoint != null && viewRef.get().dacReporter != null) {
                        viewRef.get().dacReporter.cdnName = endPoint.host;
                    }
                } else {
                    // 2,cloud播放
                    LogUtils.error("----- ! cloud play !-----");
                    playCloud(channelItem, severMsg, mFt);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            // The inner catch swallows any exception raised while reporting, so a cleared viewRef
            // cannot escape the thread.
            try {
                if (viewRef.get().dacReporter != null && serialNum == ChannelVideoView.playSequence) {
                    viewRef.get().dacReporter.setStatusCode("1");
                }
                viewRef.get().eventRelay.onPlayError(3, 0, 0);
            } catch (Exception e1) {
            }
        }
    }
}
