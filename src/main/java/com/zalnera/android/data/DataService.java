/*
 * Acts as the app's single entry point to its remote data: each public method packs its arguments
 * into a Bundle or a param object and hands it to a handler or parser that makes the request and
 * parses the answer, and many methods log any exception and return null. Channel detail, virtual
 * channel and play info lookups walk an ordered list of hosts, and the host that answered is
 * written back through ConfigUtil so the next call starts there. Fetched channel lists pass
 * through filterAvailableSites, which keeps only the sites listed in local config. Recommendation
 * and game results have their tracking URLs rewritten by getAppRecomEncryptedUrl, and some of
 * these are then reported on background threads. The only state besides the context is the static
 * releaseChannel, which every instance shares and which is read when module and tracking URLs are
 * built.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.database.DatabaseSettings;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.user.AppInfo;
import com.zalnera.android.data.user.NewFeedCountRequest;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.data.user.PrivilegeRequest;
import com.zalnera.android.data.user.PrivilegeResult;
import com.zalnera.android.data.user.UserInfoClient;
import com.zalnera.android.data.user.UserPrivilegeHandler;
import com.zalnera.android.data.handler.ChannelListJsonHandler;
import com.zalnera.android.data.handler.CollectionHandler;
import com.zalnera.android.data.handler.NoteHandler;
import com.zalnera.android.data.handler.SmartParams;
import com.zalnera.android.data.handler.P2pConfigHandler;
import com.zalnera.android.data.handler.CloudPlayAuthHandler;
import com.zalnera.android.data.handler.RecCoverHandler;
import com.zalnera.android.data.handler.SearchHotWordsHandler;
import com.zalnera.android.data.handler.PageChannelInfoHandler2;
import com.zalnera.android.data.handler.TvRecommendHandler;
import com.zalnera.android.data.handler.ZtListHandler;
import com.zalnera.android.data.handler.TypeListHandler;
import com.zalnera.android.data.handler.VipCoverHandler;
import com.zalnera.android.data.handler.VipRecommendHandler;
import com.zalnera.android.data.handler.CreateOrderHandler;
import com.zalnera.android.data.handler.UnicomVerifyCodeHandler;
import com.zalnera.android.data.handler.VirtualChannelHandler;
import com.zalnera.android.data.handler.AdPositionHandler;
import com.zalnera.android.data.handler.VideoDetailParser;
import com.zalnera.android.data.handler.LiveListParser;
import com.zalnera.android.data.handler.JsonParser;
import com.zalnera.android.data.handler.TreeLeftParser;
import com.zalnera.android.data.handler.ChannelDetailParser;
import com.zalnera.android.data.handler.ChannelListDetailParser;
import com.zalnera.android.data.handler.RecommendNavParser;
import com.zalnera.android.data.handler.CoverListHandler;
import com.zalnera.android.data.handler.CoverNavHandler;
import com.zalnera.android.data.handler.FeatureListHandler;
import com.zalnera.android.data.handler.GameConfigHandler;
import com.zalnera.android.data.handler.GameSlideHandler;
import com.zalnera.android.data.handler.GameListHandler;
import com.zalnera.android.data.handler.GameListType;
import com.zalnera.android.data.handler.GameSortHandler;
import com.zalnera.android.data.handler.AppDetailHandler;
import com.zalnera.android.data.handler.VideoDetailHandler;
import com.zalnera.android.data.handler.SmartReporter;
import com.zalnera.android.data.handler.LiveListHandler;
import com.zalnera.android.data.handler.ParadeHandler;
import com.zalnera.android.data.handler.LiveChannelHandler;
import com.zalnera.android.data.handler.MultiTagHandler;
import com.zalnera.android.data.handler.PageChannelInfoHandler;
import com.zalnera.android.data.handler.RecommendHandler;
import com.zalnera.android.data.handler.NavHandler;
import com.zalnera.android.data.handler.PasswordUpdateHandler;
import com.zalnera.android.data.handler.SearchLiveHandler;
import com.zalnera.android.data.handler.TvPosterHandler;
import com.zalnera.android.data.handler.NavHandler2;
import com.zalnera.android.data.handler.UserTipHandler;
import com.zalnera.android.data.handler.TipNumHandler;
import com.zalnera.android.data.handler.PageChannelInfoHandler3;
import com.zalnera.android.data.handler.LoginNameCheckHandler;
import com.zalnera.android.data.handler.PriceListHandler;
import com.zalnera.android.data.handler.SubstitutionPayHandler;
import com.zalnera.android.data.handler.ChannelListParser;
import com.zalnera.android.data.handler.AppInfoHandler;
import com.zalnera.android.data.handler.AppMustRecommendDetailHandler;
import com.zalnera.android.data.handler.SoftListHandler;
import com.zalnera.android.data.handler.AppListHandler;
import com.zalnera.android.data.handler.RecommendHandler2;
import com.zalnera.android.data.handler.task.DoTaskHandler;
import com.zalnera.android.data.handler.task.GetRewardHandler;
import com.zalnera.android.data.handler.task.TaskInfoParser;
import com.zalnera.android.data.channel.ChannelListHandler;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveList;
import com.zalnera.android.data.model.LiveListRequest;
import com.zalnera.android.data.model.ChannelTreeItem;
import com.zalnera.android.data.model.TreeLeftRequest;
import com.zalnera.android.data.model.ChannelGroup;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoFlag;
import com.zalnera.android.data.model.SortType;
import com.zalnera.android.data.model.ResultPage;
import com.zalnera.android.data.model.MediaInfo2;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.GroupedItems;
import com.zalnera.android.data.model.FilterParams;
import com.zalnera.android.data.model.GameConfig;
import com.zalnera.android.data.model.CoverDetail;
import com.zalnera.android.data.model.AppStoreResult;
import com.zalnera.android.data.model.AppCredentials;
import com.zalnera.android.data.model.FavoriteGameItem;
import com.zalnera.android.data.model.VideoDetail;
import com.zalnera.android.data.model.PageInfo;
import com.zalnera.android.data.model.ParadeDay;
import com.zalnera.android.data.model.DateRecord;
import com.zalnera.android.data.model.ParadeList;
import com.zalnera.android.data.model.LiveChannelRequest;
import com.zalnera.android.data.model.ItemCount;
import com.zalnera.android.data.model.PlayStatus;
import com.zalnera.android.data.model.ChannelListing;
import com.zalnera.android.data.model.Poster;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.data.model.IdRange;
import com.zalnera.android.data.model.TVRecommendNavigator;
import com.zalnera.android.data.model.StringArrayMap;
import com.zalnera.android.data.model.SearchRequest;
import com.zalnera.android.data.model.ListOption;
import com.zalnera.android.data.model.CountLabel;
import com.zalnera.android.data.model.ErrorInfo;
import com.zalnera.android.data.model.VipVerifyCodeResult;
import com.zalnera.android.data.model.TimelineInfo;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoCollection;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.SearchType;
import com.zalnera.android.data.model.PagedResult;
import com.zalnera.android.data.model.ChannelGroup2;
import com.zalnera.android.data.model.AppItem;
import com.zalnera.android.data.model.AppMustRecommendResult;
import com.zalnera.android.data.model.AppMustRecommendDetail;
import com.zalnera.android.data.model.AuthParams;
import com.zalnera.android.data.model.VideoInfo;
import com.zalnera.android.data.model.ConfigPair;
import com.zalnera.android.data.model.BadgeItem;
import com.zalnera.android.data.model.credit.CardMapInfo;
import com.zalnera.android.data.model.credit.RequestUtils;
import com.zalnera.android.data.model.param.ApiParam;
import com.zalnera.android.data.model.param.CoverListRequest;
import com.zalnera.android.data.model.param.DefaultParam;
import com.zalnera.android.data.model.param.SearchHotWordsRequest;
import com.zalnera.android.data.model.param.SearchParam;
import com.zalnera.android.data.model.param.ListParam;
import com.zalnera.android.data.model.param.TvCoverInfoParam;
import com.zalnera.android.data.model.param.TvCoverParam;
import com.zalnera.android.data.model.param.TvNavigatorParam;
import com.zalnera.android.data.way.ClientConfig;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.LocalCacheManager;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.ThreeDESUtil;
import com.zalnera.vas.encrypt.ClientType;
import com.zalnera.vas.encrypt.UrlEncryptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class DataService {
	/**
	 * Shared by all instances and empty until setReleaseChannel runs. getAppRecomEncryptedUrl adds
	 * it as ccid only when it is non-empty, while getModuleLists and getLocalData append it as
	 * channel= even when it is empty.
	 */
	private static String releaseChannel = "";

	/**
	 * Set once in the constructor. The constructor is private and get is its only caller, so this
	 * always holds what getApplicationContext returned.
	 */
	private final Context cxt;

	/**
	 * Private so that instances come only from get, which swaps in the application context first.
	 */
	private DataService(Context ctx) {
		cxt = ctx;
	}

	/**
	 * This method is to fetch the latest data service.
	 *
	 * @param cxt Context of the component, it can not be null.
	 */
	public static synchronized DataService get(Context cxt) {
		// Builds a fresh instance on every call and caches nothing between calls. A null cxt
		// throws NullPointerException here.
		return new DataService(cxt.getApplicationContext());
	}

    /**
     * <p>
     * Get up to date channel information by specified channel vid. Please note that this method will
     * query epg as first
     * </p>
     */
    public ChannelDetail getChannelDetailByVid(long vid) throws Exception {
        // Only turns the numeric vid into its decimal string; the string overload does all host
        // selection.
        return getChannelDetailByVid(String.valueOf(vid));
    }

    /**
     * Get channel detail by vid.
     *
     * @return The channel detail.
     */
    public ChannelDetail getChannelDetailByVid(String strVid) throws Exception {
        // The lookup tries up to three hosts: the remembered EPG host, then the default EPG
        // domain, then the configured failover. Each attempt returns null on failure, so the first
        // non-null detail ends the chain.
        ChannelDetail channelDetail = null;
        // 1: the preferred host is an IP, 2: the preferred host is a domain
        int indexState = 0;
        // Reads the host stored by the last successful lookup. It is empty on first use, or after
        // a failed attempt cleared it.
        String bd = ConfigUtil.getEPGFirst(cxt);
        if (!TextUtils.isEmpty(bd)) {
            Bundle params = null;
            // An IP host gets the EPG domain name as the "host" extra parameter, and a domain host
            // is used with no extras. indexState records which kind was tried so that the later
            // step of the same kind is skipped.
            if (isIp(bd)) {
                indexState = 1;
                params = new Bundle();
                params.putString("host", DataCommon.getDomainEPG(cxt));
            } else {
                indexState = 2;
            }
            channelDetail = fetchChannelDetail(strVid, bd, params);
            // On success the same host is stored again. On failure it is cleared, so the next call
            // starts with indexState 0 and tries both fallbacks.
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            } else {
                ConfigUtil.setEPGFirst(cxt, "");
            }
        }

        // Step two runs unless the remembered host was a domain. Trace: a remembered domain fails,
        // indexState is 2, this block is skipped and only the failover below is tried. With
        // nothing remembered (state 0) both later steps can run.
        if (channelDetail == null && indexState != 2) {
            bd = DataCommon.getDomainEPG(cxt);
            channelDetail = fetchChannelDetail(strVid, bd, null);
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            }
        }

        // Step three runs unless the remembered host was an IP, so a failed remembered IP falls
        // back only to the default domain. An empty failover setting is replaced by the built-in
        // literal address.
        if (channelDetail == null && indexState != 1) {
            bd = ConfigUtil.getEPGFailover(cxt);
            if (TextUtils.isEmpty(bd)) {
                bd = "203.0.113.226";
            }

            Bundle params = null;
            // Same IP check as in the first step: the failover gets the EPG domain as "host" only
            // when it is an IP.
            if (isIp(bd)) {
                params = new Bundle();
                params.putString("host", DataCommon.getDomainEPG(cxt));
            }
            channelDetail = fetchChannelDetail(strVid, bd, params);
            // Whichever host answered becomes the new remembered host for both channel detail and
            // virtual channel lookups.
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            }
        }

        // Null when every attempted host failed. No network exception reaches the caller, because
        // fetchChannelDetail logs and swallows them.
        return channelDetail;
    }

    /**
     * Fetches from one host and normalises the result: channels are cut down to the locally
     * available sites, and index is made to name a site that is still present. Any exception is
     * logged and whatever detail was already assigned is returned, which is null when fetch itself
     * threw.
     */
    private ChannelDetail fetchChannelDetail(String strVid, String bd, Bundle params) {
        ChannelDetailParser handler = new ChannelDetailParser(cxt, strVid, bd, params);

        ChannelDetail detail = null;

        try {
            detail = handler.fetch();
            if (detail != null && detail.hasChannels()) {
                // filterAvailableSites returns an empty list when no site ids are configured, so
                // every channel can vanish here.
                detail.channels = filterAvailableSites(detail.getChannels(), cxt);
                // An index of 0 means no site was chosen, and the first remaining site's count
                // becomes the default. If the filtered list is empty, get(0) throws
                // IndexOutOfBoundsException, the catch below logs it, and the detail is returned
                // with its empty channel list and index 0.
                if (detail.index == 0) {
                    detail.index = detail.channels.get(0).count;
                }

                // Checks that the chosen index equals the count of one remaining site. Example:
                // remaining counts [3, 7] and index 5 give no match, so index becomes 3; with
                // index 7 it is kept.
                if (detail.index != 0) {
                    boolean isValid = false;
                    if (detail.channels.size() != 0) {
                        for (VideoAlbum video1 : detail.channels) {
                            if (detail.index == video1.count) {
                                isValid = true;
                                break;
                            }
                        }
                        if (!isValid) {
                            detail.index = detail.channels.get(0).count;
                        }
                    } else {
                        // Reached when the server sent a non-zero index but filtering removed
                        // every channel; the index then goes back to 0.
                        detail.index = 0;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return detail;
    }

    /**
     * Get channel detail by infoid.
     *
     * @return The channel detail.
     */
    public static VideoCollection getVirtualChannel(Context cxt, String infoid, String pageSize,
            String nowPage, String platform) {
        // Same lookup with siteid fixed at "0".
        return getVirtualChannel(cxt, infoid, pageSize, nowPage, platform, "0");
    }

    /**
     * Get channel detail by infoid.
     *
     * @return The channel detail.
     */
    public static VideoCollection getVirtualChannel(Context cxt, String infoid, String pageSize,
            String nowPage, String platform, String siteid) {
        // Same three-step host order as getChannelDetailByVid, with the same indexState rules and
        // the same remembered EPG host. A success or failure here therefore also changes where the
        // next channel detail lookup starts.
        int indexState = 0;

        VideoCollection channelDetail = null;
        // The request query is built once and reused for every host; only the host-specific extras
        // change between attempts.
        Bundle params = new Bundle();
        params.putString("infoid", infoid);
        params.putString("pagesize", pageSize);
        params.putString("nowpage", nowPage);
        params.putString("platform", platform);
        params.putString("siteid", siteid);

        String bd = ConfigUtil.getEPGFirst(cxt);

        if (!TextUtils.isEmpty(bd)) {
            Bundle extraParams = null;
            if (isIp(bd)) {
                indexState = 1;
                extraParams = new Bundle();
                extraParams.putString("host", DataCommon.getDomainEPG(cxt));
            } else {
                indexState = 2;
            }
            channelDetail = fetchVirtualChannel(cxt, bd, extraParams, params);
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            } else {
                // Clearing the remembered host on failure lets the next call, from either lookup
                // method, try both fallback hosts.
                ConfigUtil.setEPGFirst(cxt, "");
            }
        }

        // Skipped when the remembered host was a domain, exactly as in getChannelDetailByVid.
        if (channelDetail == null && indexState != 2) {
            bd = DataCommon.getDomainEPG(cxt);
            channelDetail = fetchVirtualChannel(cxt, bd, null, params);
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            }
        }

        // Runs only if the remembered host was not an IP. An empty failover setting falls back to
        // the built-in literal address.
        if (channelDetail == null && indexState != 1) {
            bd = ConfigUtil.getEPGFailover(cxt);
            if (TextUtils.isEmpty(bd)) {
                bd = "203.0.113.226";
            }

            Bundle extraParams = null;
            if (isIp(bd)) {
                extraParams = new Bundle();
                extraParams.putString("host", DataCommon.getDomainEPG(cxt));
            }
            channelDetail = fetchVirtualChannel(cxt, bd, extraParams, params);
            if (channelDetail != null) {
                ConfigUtil.setEPGFirst(cxt, bd);
            }
        }
        return channelDetail;
    }

    /**
     * params carries the per-host extras and extra carries the request query, the reverse of the
     * names the caller uses for them. Groups are cut down to the locally available sites, and
     * exceptions are logged, giving null when fetch threw.
     */
    private static VideoCollection fetchVirtualChannel(Context cxt, String bd, Bundle params,
            Bundle extra) {
        VirtualChannelHandler handler = new VirtualChannelHandler(bd, params, extra);

        VideoCollection detail = null;
        try {
            detail = handler.fetch();
            if (detail != null) {
                detail.groups = filterAvailableSites(detail.groups, cxt);
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return detail;
    }

    public ChannelDetail getSportChannelDetailByVid(long vid, boolean isHK) throws Exception {
        // Converts the vid to a string; no host failover applies to sport details.
        return getSportChannelDetailByVid(String.valueOf(vid), isHK);
    }

    /**
     * Get sport channel detail by vid.
     *
     * @return The channel detail.
     */
    public ChannelDetail getSportChannelDetailByVid(String strVid, boolean isHK) throws Exception {
        // Uses the parser's isHK constructor instead of a host argument, so the remembered EPG
        // host is neither read nor updated.
        ChannelDetailParser handler = new ChannelDetailParser(cxt, strVid, isHK);

        ChannelDetail detail = null;

        try {
            detail = handler.fetch();
            if (detail != null && detail.hasChannels()) {
                detail.channels = filterAvailableSites(detail.getChannels(), cxt);
                // Unlike fetchChannelDetail, an index of 0 stays 0 instead of defaulting to the
                // first site. A non-zero index is checked the same way against the filtered
                // channels.
                if (detail.index != 0) {
                    boolean isValid = false;
                    if (detail.channels.size() != 0) {
                        for (VideoAlbum video1 : detail.channels) {
                            if (detail.index == video1.count) {
                                isValid = true;
                                break;
                            }
                        }
                        if (!isValid) {
                            detail.index = detail.channels.get(0).count;
                        }
                    } else {
                        detail.index = 0;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        // Null when fetch threw or returned null; exceptions from fetch are logged here and not
        // rethrown.
        return detail;
    }

    /**
     * Requests play info from one host. Error codes: 100 no playable stream, 101 unknown host,
     * 102 other failure, 106 parse failure.
     */
    private static PlayItem fetchPlayInfo(Context context, Bundle params, String host,
            Bundle extraParams, int retryTimes) {
        PlayItem boxPlay;
        try {
            boxPlay = new VideoDetailParser(context, params, host, extraParams, retryTimes).fetch();
            // A response with no error code is still marked "100" when it carries nothing
            // playable. Because && binds tighter than ||, the test reads: channel is null, or its
            // type is neither "3" nor "4", or type "3" with no stream list or an empty one, or
            // type "4" with no resource or an empty one. Example: type "4" whose resource has an
            // empty stream list gets "100"; type "3" with one stream keeps its empty code.
            if (boxPlay != null && TextUtils.isEmpty(boxPlay.errorCode)
                    && (boxPlay.channel == null || !"3".equals(boxPlay.channel.type) && !"4".equals(boxPlay.channel.type)
                    || "3".equals(boxPlay.channel.type) && (boxPlay.channel.streams == null || boxPlay.channel.streams.streams.isEmpty())
                    || "4".equals(boxPlay.channel.type) && (boxPlay.channel.resource == null || boxPlay.channel.resource.streams.isEmpty()))) {
                boxPlay.errorCode = "100";
            }
        } catch (UnknownHostException e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "101";
        } catch (ParserConfigurationException e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "106";
        } catch (SAXException e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "106";
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "102";
        }
        return boxPlay;
    }

    /**
     * Same checks as fetchPlayInfo, but against the cloud auth handler, which also receives the
     * item id directly. There is no separate parse code: parse failures fall into the generic
     * catch and become "102", which the cloud host chain does retry.
     */
    private static PlayItem fetchCloudPlayInfo(String id, Context context, Bundle params, String host,
            Bundle extraParams, int retryTimes) {
        PlayItem boxPlay;
        try {
            boxPlay = new CloudPlayAuthHandler(context, id, params, host, extraParams, retryTimes).fetch();
            if (boxPlay != null && TextUtils.isEmpty(boxPlay.errorCode)
                    && (boxPlay.channel == null || !"3".equals(boxPlay.channel.type) && !"4".equals(boxPlay.channel.type)
                    || "3".equals(boxPlay.channel.type) && (boxPlay.channel.streams == null || boxPlay.channel.streams.streams.isEmpty())
                    || "4".equals(boxPlay.channel.type) && (boxPlay.channel.resource == null || boxPlay.channel.resource.streams.isEmpty()))) {
                boxPlay.errorCode = "100";
            }
        } catch (UnknownHostException e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "101";
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            boxPlay = new PlayItem();
            boxPlay.errorCode = "102";
        }
        return boxPlay;
    }

    /**
     * Builds the play request query and then walks the host chain. The version key depends on the
     * platform: ANDROID_TV3 sends version=3, every other platform sends ver=1. A null platform
     * throws NullPointerException at that equals call, before any request is made.
     */
    private PlayItem fetchBoxPlay(String id, String type, String vvid, String platform,
            boolean needDrag, boolean open, String kernelVersion) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("platform", platform);
        if (platform.equals(Platform.ANDROID_TV3.toString())) {
            params.putString("version", "3");
        } else {
            params.putString("ver", "1");
        }
        // gslbversion, type and vvid go out only together, when both vvid and type are non-empty.
        if (!TextUtils.isEmpty(vvid) && !TextUtils.isEmpty(type)) {
            params.putString("gslbversion", "2");
            params.putString("type", type);
            params.putString("vvid", vvid);
        }
        // Sent as one param value, e.g. "userType=1" for a logged-in VIP and "userType=0"
        // otherwise.
        params.putString("param", "userType=" + getUserType());
        if (needDrag) {
            params.putString("content", "need_drag");
        }
        if (open) {
            params.putString("open", "1");
        }
        params.putString("sv", getLocalVersionName(cxt));
        if (!TextUtils.isEmpty(kernelVersion)) {
            params.putString("k_ver", kernelVersion);
        }
        // The username is added only for logged-in users, so anonymous requests carry no user key.
        if (AccountPreferences.getLogin(cxt)) {
            params.putString("username", AccountPreferences.getUsername(cxt));
        }

        // Try the remembered host first, then the known hosts, then the failover address.
        String playFirst = ConfigUtil.getPlayFirst(cxt);
        PlayItem boxPlay;
        // The remembered host is used only when it is set and the second condition is false;
        // otherwise boxPlay starts as null and the chain begins at the primary play domain.
        if (!TextUtils.isEmpty(playFirst) && !UnicomHttpUtil.useUnicomIp(cxt)) {
            Bundle extraParams;
            // For an IP host, the primary play domain travels as the "host" extra, as in the EPG
            // lookups.
            if (isIp(playFirst)) {
                extraParams = new Bundle();
                extraParams.putString("host", "play.api.example");
            } else {
                extraParams = null;
            }
            boxPlay = fetchPlayInfo(cxt, params, playFirst, extraParams, 5);
        } else {
            boxPlay = null;
        }
        // Only 101 (unknown host) and 102 (other failure) move the chain on. A 100 or 106 from a
        // reachable host is returned as the answer. Example: the primary domain answers "100", so
        // the second domain and the failover are never tried.
        if (boxPlay == null || "101".equals(boxPlay.errorCode) || "102".equals(boxPlay.errorCode)) {
            boxPlay = fetchPlayInfo(cxt, params, "play.api.example", null, 5);
            if (boxPlay == null || "101".equals(boxPlay.errorCode) || "102".equals(boxPlay.errorCode)) {
                // A success on the primary or second domain does not update the remembered play
                // host; only the failover and backup steps write it.
                boxPlay = fetchPlayInfo(cxt, params, "play.api.webcdn.example", null, 5);
                if (boxPlay == null || "101".equals(boxPlay.errorCode) || "102".equals(boxPlay.errorCode)) {
                    String playFailover = ConfigUtil.getPlayFailover(cxt);
                    // An empty failover setting falls back to the built-in literal address.
                    if (TextUtils.isEmpty(playFailover)) {
                        playFailover = "203.0.113.252";
                    }
                    Bundle extraParams;
                    if (isIp(playFailover)) {
                        extraParams = new Bundle();
                        extraParams.putString("host", "play.api.example");
                    } else {
                        extraParams = null;
                    }
                    // Every attempt so far passes a retry count of 5. A success from the failover
                    // makes it the remembered host for the next call.
                    boxPlay = fetchPlayInfo(cxt, params, playFailover, extraParams, 5);
                    if (boxPlay != null && !"101".equals(boxPlay.errorCode) && !"102".equals(boxPlay.errorCode)) {
                        ConfigUtil.setPlayFirst(cxt, playFailover);
                    } else {
                        // The last resort passes a retry count of 0. If it fails too, whatever it
                        // returned, a failure code or null, goes back to the caller and the
                        // remembered host is left unchanged.
                        boxPlay = fetchPlayInfo(cxt, params, "play.api.backup.example", null, 0);
                        if (boxPlay != null && !"101".equals(boxPlay.errorCode) && !"102".equals(boxPlay.errorCode)) {
                            ConfigUtil.setPlayFirst(cxt, "play.api.backup.example");
                        }
                    }
                }
            }
        }
        // Nothing is thrown from the chain; failures show up only as error codes or null.
        return boxPlay;
    }

    private String getUserType() {
        // "1" only when the user is logged in and marked VIP in account preferences; every other
        // combination sends "0".
        return AccountPreferences.getLogin(cxt) && AccountPreferences.isVip(cxt) ? "1" : "0";
    }

    /**
     * Keeps, in the configured order, the first entry for each available site id whose mode is
     * not "4". With no site ids configured no site stays.
     */
    private static ArrayList<VideoAlbum> filterAvailableSites(ArrayList<VideoAlbum> list, Context context) {
        ArrayList<VideoAlbum> result = new ArrayList<>();
        String[] availableSiteIds = ConfigUtil.getAvailableSiteId(context);
        if (availableSiteIds != null && availableSiteIds.length > 0) {
            // The outer loop walks the configured ids, so the result follows config order, not
            // server order. The inner break keeps only the first album per id, and an album whose
            // description is "4" is passed over for a later match. Example: ids ["2","5"] with
            // albums A(count 5), B(count 2), C(count 5, description "4") give [B, A]. An id listed
            // twice adds its album twice.
            for (int i = 0; i < availableSiteIds.length; i++) {
                for (VideoAlbum album : list) {
                    if (album.count == ParseUtil.parseInt(availableSiteIds[i]) && !"4".equals(album.description)) {
                        result.add(album);
                        break;
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Same as fetchBoxPlay, with the requested type copied to category on any non-null result,
     * including results that carry an error code.
     */
    public PlayItem getBoxPlay2(String id, String type, String vvid, String platform,
            boolean needDrag, boolean open, String kernelVersion) {
        PlayItem boxPlay = fetchBoxPlay(id, type, vvid, platform, needDrag, open, kernelVersion);
        if (boxPlay != null) {
            boxPlay.category = type;
        }
        return boxPlay;
    }

    /**
     * Cloud form of fetchBoxPlay. It differs in that the id goes to the handler instead of the
     * query, ver=1 is sent for every platform, no username is added, the remembered host is tried
     * whenever it is set, and there is no second-domain step between the cloud domain and the
     * failover.
     */
    public PlayItem getBoxPlay2ForCloud(String id, String type, String vvid, String platform,
            boolean needDrag, boolean open, String kernelVersion) {
        Bundle params = new Bundle();
        params.putString("platform", platform);
        params.putString("ver", "1");
        if (!TextUtils.isEmpty(vvid) && !TextUtils.isEmpty(type)) {
            params.putString("gslbversion", "2");
            params.putString("type", type);
            params.putString("vvid", vvid);
        }
        params.putString("param", "userType=" + getUserType());
        if (needDrag) {
            params.putString("content", "need_drag");
        }
        if (open) {
            params.putString("open", "1");
        }
        params.putString("sv", getLocalVersionName(cxt));
        if (!TextUtils.isEmpty(kernelVersion)) {
            params.putString("k_ver", kernelVersion);
        }
        String playFirst = ConfigUtil.getPlayFirst(cxt);
        PlayItem boxPlay;
        if (!TextUtils.isEmpty(playFirst)) {
            Bundle extraParams;
            if (isIp(playFirst)) {
                extraParams = new Bundle();
                extraParams.putString("host", "play.cloudplay.example");
            } else {
                extraParams = null;
            }
            boxPlay = fetchCloudPlayInfo(id, cxt, params, playFirst, extraParams, 5);
        } else {
            boxPlay = null;
        }
        // Same retry rule as fetchBoxPlay: only 101 and 102 move on, and here that also covers
        // parse failures.
        if (boxPlay == null || "101".equals(boxPlay.errorCode) || "102".equals(boxPlay.errorCode)) {
            boxPlay = fetchCloudPlayInfo(id, cxt, params, "play.cloudplay.example", null, 5);
            if (boxPlay == null || "101".equals(boxPlay.errorCode) || "102".equals(boxPlay.errorCode)) {
                // The configured failover address is used when set; otherwise a built-in literal
                // address.
                String playFailover = ConfigUtil.getPlayFailover(cxt);
                if (TextUtils.isEmpty(playFailover)) {
                    if (new Random().nextInt(2) == 0) {
                        playFailover = "203.0.113.252";
                    } else {
                        playFailover = "203.0.113.252";
                    }
                }
                Bundle extraParams;
                if (isIp(playFailover)) {
                    extraParams = new Bundle();
                    extraParams.putString("host", "play.cloudplay.example");
                } else {
                    extraParams = null;
                }
                boxPlay = fetchCloudPlayInfo(id, cxt, params, playFailover, extraParams, 5);
                if (boxPlay != null && !"101".equals(boxPlay.errorCode) && !"102".equals(boxPlay.errorCode)) {
                    // A success from the failover makes it the remembered play host, which
                    // fetchBoxPlay reads too.
                    ConfigUtil.setPlayFirst(cxt, playFailover);
                } else {
                    // Last resort with a retry count of 0. Only a success here stores the cloud
                    // domain as the remembered play host, so fetchBoxPlay's next call will also
                    // try that host first.
                    boxPlay = fetchCloudPlayInfo(id, cxt, params, "play.cloudplay.example", null, 0);
                    if (boxPlay != null && !"101".equals(boxPlay.errorCode) && !"102".equals(boxPlay.errorCode)) {
                        ConfigUtil.setPlayFirst(cxt, "play.cloudplay.example");
                    }
                }
            }
        }
        return boxPlay;
    }

    /**
     * Sends an order request for the given user and cid with fromchannel fixed to "aph". Any
     * exception, including a ClassCastException when execute returns another type, is logged and
     * gives null.
     */
    public VipVerifyCodeResult createChinaMobileOreder(String username, String cid) {
        VipVerifyCodeResult createOrderResult = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("cid", cid);
            bundle.putString("fromchannel", "aph");

            CreateOrderHandler createOrderHandler = new CreateOrderHandler(bundle);
            createOrderResult = (VipVerifyCodeResult) createOrderHandler.execute();

        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return createOrderResult;
    }

    /**
     * Builds an order-creation request. Arguments are put as given, null included, and the
     * username is added only when logged in. Null on any exception.
     */
    public com.zalnera.android.data.model.content.Order getDipOrderCreate(String from,
            String payTypeCode, String contentType, String contentId, String fromChannel,
            String bankId) {
        com.zalnera.android.data.model.content.Order order = null;
        try {
            Bundle params = new Bundle();
            if (AccountPreferences.getLogin(cxt)) {
                params.putString("username", AccountPreferences.getUsername(cxt));
            }
            params.putString("from", from);
            params.putString("paytypecode", payTypeCode);
            params.putString("contenttype", contentType);
            params.putString("contentid", contentId);
            params.putString("fromchannel", fromChannel);
            params.putString("bankid", bankId);
            order = new com.zalnera.android.data.handler.vipapi.OrderCreateRequest(cxt, params).submit();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return order;
    }

    /**
     * isContentId picks the query key: the id goes out as sectionids when true and as channelid
     * when false, and the same flag is passed to the request object.
     */
    public com.zalnera.android.data.model.content.ContentListModel getDipLiveDetail(String id,
            boolean isContentId) {
        com.zalnera.android.data.model.content.ContentListModel model = null;
        try {
            Bundle params = new Bundle();
            if (isContentId) {
                params.putString("sectionids", id);
            } else {
                params.putString("channelid", id);
            }

            if (AccountPreferences.getLogin(cxt)) {
                params.putString("username", AccountPreferences.getUsername(cxt));
            }

            model = new com.zalnera.android.data.handler.vipapi.ChannelSectionsRequest(cxt, params,
                    isContentId).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return model;
    }

    public com.zalnera.android.data.model.content.MultiChannelInfo getDipMultiChannelDetail(
            String id) {
        // Same pattern as getDipChannelDetail with the multi-channel request; null on failure.
        com.zalnera.android.data.model.content.MultiChannelInfo mode = null;
        try {

            Bundle params = new Bundle();
            params.putString("channelid", id);

            if (AccountPreferences.getLogin(cxt)) {
                params.putString("username", AccountPreferences.getUsername(cxt));
            }

            mode = new com.zalnera.android.data.handler.vipapi.MultiChannelRequest(cxt, params)
                    .fetch();

        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return mode;
    }

    public com.zalnera.android.data.model.content.ChannelDetail getDipChannelDetail(String id) {
        // Sends the channel id plus the username when logged in; null when the request throws.
        com.zalnera.android.data.model.content.ChannelDetail channelDetail = null;
        try {
            Bundle params = new Bundle();
            params.putString("channelid", id);

            if (AccountPreferences.getLogin(cxt)) {
                params.putString("username", AccountPreferences.getUsername(cxt));
            }
            channelDetail = new com.zalnera.android.data.handler.vipapi.ChannelDetailRequest(cxt,
                    params).fetch();

        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return channelDetail;
    }

    public static GameConfig getGameConfig() {
        // Static, so it needs no context; null when the handler throws.
        GameConfig gameConfig = null;
        try {
            gameConfig = new GameConfigHandler().fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return gameConfig;
    }

    public FavoriteGameItem getGameRecommendDetail(String gameid, int gametype) throws Exception {
        // Unlike most methods here, failures propagate to the caller. gameType is stored in the
        // bundle as an int, not a string.
        Bundle params = new Bundle();
        params.putString("gid", gameid);
        params.putInt("gameType", gametype);
        AppDetailHandler appDetailHandler = new AppDetailHandler(params);
        return appDetailHandler.fetch();
    }

    public ErrorInfo getUsernameExistResult(String username) {
        // On an exception the caller gets an empty ErrorInfo instead of null, so null comes back
        // only when fetch itself returns null.
        ErrorInfo result = null;

        try {
            result = new LoginNameCheckHandler(username).fetch();
        } catch (Exception e) {
            result = new ErrorInfo();
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    public ArrayList<ChannelInfo> getChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags) throws Exception {
        // Unwraps the channel list from getPageChannelInfos and returns null when the listing is
        // null. Exceptions propagate.
        ChannelListing result = getPageChannelInfos(p, pagesize, cateId, orderParam, tags);
        return result != null ? result.getChannels() : null;
    }

    public ChannelListing getPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags) throws Exception {
        // Uses SORT_STADARD with no flags and no category.
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                SortType.SORT_STADARD, null, null);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public ChannelListing getTvPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sortType, VideoFlag[] flag, Integer cate) throws Exception {
        // TV form: the same SearchParam, parsed by PageChannelInfoHandler3.
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                sortType, flag, cate);
        PageChannelInfoHandler3 handler = new PageChannelInfoHandler3(cxt,
                params);
        return handler.fetch();
    }

    public ChannelListing getTvPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sortType, VideoFlag[] flag, Integer cate, int page)
            throws Exception {
        // The overloads differ only in whether page is int or Integer; a call with a plain int
        // picks this one.
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                sortType, flag, cate, page);
        PageChannelInfoHandler3 handler = new PageChannelInfoHandler3(cxt, params);
        return handler.fetch();
    }

    public ChannelListing getTvPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sortType, VideoFlag[] flag, Integer cate, Integer page)
            throws Exception {
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                sortType, flag, cate, page);
        PageChannelInfoHandler3 handler = new PageChannelInfoHandler3(cxt, params);
        return handler.fetch();
    }

    public ArrayList<ChannelInfo> getChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sort, VideoFlag[] videoFlag) throws Exception {
        // Same unwrapping as the shorter overload, with sort and flags passed through.
        ChannelListing result = getPageChannelInfos(p, pagesize, cateId, orderParam, tags, sort,
                videoFlag);
        return result != null ? result.getChannels() : null;
    }

    public ChannelListing getPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sort, VideoFlag[] videoFlag) throws Exception {
        // Passes a null category.
        return getPageChannelInfos(p, pagesize, cateId, orderParam, tags, sort, videoFlag,
                null);
    }

    public ChannelListing getPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sort, VideoFlag[] videoFlag, Integer cate) throws Exception {
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                sort, videoFlag, cate);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public ChannelListing getPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sort, VideoFlag[] videoFlag, Integer cate, Integer page)
            throws Exception {
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam, tags,
                sort, videoFlag, cate, page);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public com.zalnera.android.data.model.channel.ChannelGroup getShenHuaPageChannelInfos(int p, int pagesize, int cateId, int orderParam,
            String[] tags, SortType sort, VideoFlag[] videoFlag, int type)
            throws ParserConfigurationException, SAXException, IOException {
        // Uses ListParam instead of SearchParam, with no category and an extra type, and the
        // second page handler. Its result is a model.channel.ChannelGroup, not the imported
        // ChannelGroup.
        ListParam params = new ListParam(p, pagesize, cateId, orderParam, tags,
                sort, videoFlag, null, type);
        return new PageChannelInfoHandler2(cxt, params).fetch();
    }

    public ArrayList<ChannelInfo> getNavChannelInfos(int p, int pagesize, int cateId, int orderParam)
            throws Exception {
        // Unwraps the channel list from the nav listing; null when the listing is null.
        ChannelListing result = getNavPageChannelInfos(p, pagesize, cateId, orderParam);
        return result != null ? result.getChannels() : null;
    }

    public ChannelListing getNavPageChannelInfos(int p, int pagesize, int cateId, int orderParam)
            throws Exception {
        // The four-argument SearchParam carries no tags, sort or flags.
        SearchParam params = new SearchParam(p, pagesize, cateId, orderParam);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    /**
     * Get channel list from website.
     */
    public ArrayList<ChannelGroup> getChannelCategoryList() {
        ArrayList<ChannelGroup> list = null;

        try {
            // The parser gets no extra arguments; null when it throws.
            ChannelListParser handler = new ChannelListParser(cxt, null);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return list;
    }

    public ArrayList<MediaInfo2> getChannelTypes() throws Exception {
        // Exceptions propagate.
        TypeListHandler handler = new TypeListHandler(cxt, null);
        return handler.fetch();
    }

    public ResultPage getChannelListDetailByVids(ArrayList<String> vids) throws Exception {
        // Only fetch is guarded: its failure is logged and gives null, so the throws clause covers
        // the constructor alone.
        ChannelListDetailParser handler = new ChannelListDetailParser(cxt, vids);
        ResultPage result;
        try {
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Get recommended channel info.
     */
    public SeriesInfo getRecommendItems(Context cxt, String videoID, String removedVideoIds) {
        // Defaults to 12 items and module "36".
        return getRecommendItems(cxt, videoID, removedVideoIds, 12);
    }

    public SeriesInfo getRecommendItems(Context cxt, String videoID, String removedVideoIds,
            int num) {
        // Defaults the module to "36".
        return getRecommendItems(cxt, videoID, removedVideoIds, num, "36");
    }

    public SeriesInfo getRecommendItems(Context cxt, String videoID, String removedVideoIds,
            int num, String moduleId) {
        // The cxt parameter shadows the field and drives the account, UUID and database lookups,
        // while PpiManager is given this.cxt, the application context.
        SeriesInfo info = null;
        try {
            Bundle recommendParams = new Bundle();
            recommendParams.putString("src", moduleId);
            recommendParams.putString("video", videoID);
            // The uid is the account name when logged in, otherwise the device UUID from the local
            // database.
            if (AccountPreferences.getLogin(cxt)) {
                recommendParams.putString("uid",
                        AccountPreferences.getUsername(cxt));
            } else {
                recommendParams.putString("uid", UUIDDatabaseHelper
                        .getInstance(cxt).getUUID());
            }
            recommendParams.putString("num", String.valueOf(num));

            // fb and userLevel are sent only when a client config row exists. userLevel is "1" for
            // any parsed login status of 1 or more, e.g. status "2" gives "1", and "0" below that.
            ClientConfig config = AppDatabase.getInstance(cxt).getClientConfig();
            if (config != null) {
                recommendParams.putString("fb", String.valueOf(config.fb));
                int loginStatus = ParseUtil.parseInt(DatabaseSettings.getLoginStatus(cxt));
                if (loginStatus >= 1) {
                    recommendParams.putString("userLevel", "1");
                } else {
                    recommendParams.putString("userLevel", "0");
                }
            }

            // vipUser follows the same rule as getUserType.
            if (AccountPreferences.getLogin(cxt) && AccountPreferences.isVip(cxt)) {
                // VIP users
                recommendParams.putString("vipUser", "1");
            } else {
                recommendParams.putString("vipUser", "0");
            }

            recommendParams.putString("removeVideoIds", removedVideoIds);

            recommendParams.putString("extraFields", "all");

            PpiManager.addPpiToBundle(recommendParams, this.cxt);

            RecommendHandler handler = new RecommendHandler();
            // Any exception, including one from the database or the handler, is logged and null is
            // returned.
            info = handler.fetchRecommend(cxt, recommendParams);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return info;
    }

    public SeriesInfo getSearchRecommend(Context cxt) {
        // Reuses the recommendation call with no video and no exclusions, 21 items and module
        // "121".
        return getRecommendItems(cxt, "", "", 21, "121");
    }

    public IdRange getSearchHotWords() {
        // Defaults to 10 words of type 1.
        return getSearchHotWords(10, 1);
    }

    public IdRange getSearchHotWords(int count, int type) {
        IdRange hotWords;
        try {
            // null when the request or the parse throws.
            SearchHotWordsRequest param = new SearchHotWordsRequest(count, type);
            hotWords = new SearchHotWordsHandler(cxt, param).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            hotWords = null;
        }
        return hotWords;
    }

    public ArrayList<ItemCount> getMtbuMsg(String url) {
        ArrayList<ItemCount> list = null;
        try {
            // Fetches from a caller-supplied URL with no extra params; null on failure.
            NoteHandler handler = new NoteHandler(url, null);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    /**
     * Get navigator.
     */
    public ArrayList<ChannelDetail2> getRecommendNavs() throws Exception {
        // Exceptions propagate.
        NavHandler handler = new NavHandler(cxt, null);
        return handler.fetch();
    }

    /**
     * Get recommendation navs.
     */
    public ArrayList<ChannelDetail2> getCoverRecommendNavs() throws Exception {
        // Defaults the user level to "1".
        String userLevel = "1";
        return getCoverRecommendNavs(userLevel);
    }

    /**
     * Get recommendation navs.
     */
    public ArrayList<ChannelDetail2> getCoverRecommendNavs(String userLevel) throws Exception {
        CoverNavHandler handler = new CoverNavHandler(cxt, userLevel);
        return handler.fetch();
    }

    /**
     * Get recommendation navs.
     */
    public ArrayList<ChannelDetail2> getCmsRecommendNavs(String platform, String userLevel)
            throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("platform", platform);
        bundle.putString("userLevel", userLevel);
        // Sends platform and userLevel; exceptions propagate.
        RecommendNavParser handler = new RecommendNavParser(cxt, bundle);
        return handler.fetch();
    }

    public ArrayList<ChannelDetail2> get2XCmsRecommendNavs(String platform, String userLevel)
            throws Exception {
        Bundle bundle;
        RecommendNavParser handler;
        bundle = new Bundle();
        bundle.putString("platform", platform);
        bundle.putString("userLevel", userLevel);
        // Same request as getCmsRecommendNavs, with the parser's third constructor argument set to
        // true.
        handler = new RecommendNavParser(cxt, bundle, true);
        return handler.fetch();
    }

    /**
     * Get catalog tree list by parent ID.
     */
    public ArrayList<ChannelTreeItem> getCatalogListById(int id) {
        // Fetches one level of children under the given id.
        return getCatalogList(id, 1);
    }

    /**
     * Get catalog list by id.
     */
    public ArrayList<ChannelTreeItem> getCatalogList(int id, int depth) {
        ArrayList<ChannelTreeItem> catalogList = null;

        try {
            TreeLeftRequest params = new TreeLeftRequest(id, depth);

            TreeLeftParser handler = new TreeLeftParser(cxt, params);

            // The cast fails only if fetch returns a list that is not an ArrayList; that
            // ClassCastException is caught like any other and gives null.
            catalogList = (ArrayList<ChannelTreeItem>) handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return catalogList;
    }

    /**
     * Get cover list.
     */
    public ArrayList<Cover> getCoverList(int p, int pagesize, int sortId) {
        // Passes -1 for both imgType and isVip.
        return getCoverList(p, pagesize, (int) -1, (int) -1, sortId);
    }

    /**
     * Get cover list.
     */
    public ArrayList<Cover> getCoverList(int p, int pagesize, int imgType, int isVip, int sortId) {
        ArrayList<Cover> list = null;

        try {
            // The third request argument is fixed at 0, and sortId is set on the request after
            // construction.
            CoverListRequest plist = new CoverListRequest(p, pagesize, 0, imgType, isVip);
            plist.sortId = sortId;

            CoverListHandler handler = new CoverListHandler(cxt, plist);

            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    public ArrayList<com.zalnera.android.data.model.credit.CardInfo> getCreditPointRecords() {
        // Builds the query by hand: only the username is URL-encoded, the other values go in as
        // they are. If formatting throws, for instance on a null username, the error is logged and
        // the bare endpoint without a query is still requested.
        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        String registUrl = "https://api.usergrowth.example/getUserPointLog";

        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&format=%s&token=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, "json", appinfo.token);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        UserInfoClient client = new UserInfoClient(cxt, registUrl);
        return client.getCreditPointRecords();
    }

    public CardMapInfo getContinueCardRecords() {
        // Only UnsupportedEncodingException is caught here, so a NullPointerException from a null
        // username reaches the caller, unlike the sibling methods that catch every exception.
        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        String registUrl = "https://api.usergrowth.example/getContinueInfo";

        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&format=json&token=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, appinfo.token);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        System.out.println(registUrl + "\n");
        UserInfoClient client = new UserInfoClient(cxt, registUrl);
        return client.getContinueCardRecords();

    }

    public CardMapInfo getDailyCardRecords() {
        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        String registUrl = "https://api.usergrowth.example/pcardInfo/getMonthPcard";
        // Adds the current year-month from RequestUtils as the month parameter; otherwise built
        // like getCreditPointRecords.
        String yearMonth = RequestUtils.getYearMonth();

        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&format=%s&month=%s&token=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, "json", yearMonth,
                            appinfo.token);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        UserInfoClient client = new UserInfoClient(cxt, registUrl);
        return client.getDailyCardRecords();
    }

    public BadgeItem getAuthCodeImg() {
        // The captcha and registration calls delegate to the PassportClient singleton bound to the
        // application context.
        return PassportClient.getInstance(cxt).fetchCheckCode();
    }

    public CountLabel register(String username, String password, String checkcode) {
        return PassportClient.getInstance(cxt).register(username, password, checkcode);
    }

    public CountLabel newRegister(String[] params) {
        return PassportClient.getInstance(cxt).registerUsername(params);
    }

    public ArrayList<Cover> getTVBigPosters() {
        ArrayList<Cover> covers = null;
        try {
            // The third handler argument selects the large poster set; getTVSmallPosters passes
            // false and also sets a version.
            TvCoverParam param = new TvCoverParam();

            TvPosterHandler h = new TvPosterHandler(cxt, param, true);
            covers = h.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return covers;
    }

    public ArrayList<TVRecommendNavigator> getTVRecommendNavigators() {
        ArrayList<TVRecommendNavigator> nav = null;
        try {
            // Sends a default navigator param; null on failure.
            TvNavigatorParam param = new TvNavigatorParam();

            NavHandler2 h = new NavHandler2(param);
            nav = h.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return nav;
    }

    public ArrayList<Cover> getTVSmallPosters(String version) {
        ArrayList<Cover> covers = null;
        try {
            TvCoverParam param = new TvCoverParam();
            // The version is the only value set on the param before the small poster fetch.
            param.setVersion(version);
            TvPosterHandler h = new TvPosterHandler(cxt, param, false);
            covers = h.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return covers;
    }

    public ArrayList<Poster> getTVPosters() {
        ArrayList<Poster> posters = null;
        try {

            // Default cover info param; null when the handler throws.
            TvCoverInfoParam param = new TvCoverInfoParam();
            TvRecommendHandler handler = new TvRecommendHandler(cxt, param);
            posters = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return posters;
    }

    /**
     * Get cover list.
     */
    public ArrayList<Cover> getCoverListByRecID(String recid) {
        ArrayList<Cover> list = null;

        try {
            // The third handler argument is null; null on failure.
            RecCoverHandler handler = new RecCoverHandler(cxt, recid, null);

            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    /**
     * Get a list of download APP.
     */
    public AppMustRecommendResult getAppMustRecomList(Context context, String channelID,
            String platForm, String sv) {
        // Same list with isNav unset.
        return getAppMustRecomList(context, channelID, platForm, sv, false);
    }

    /**
     * Get a list of download APP.
     */
    public AppMustRecommendResult getAppMustRecomList(Context context, String channelID,
            String platForm, String sv, boolean isNav) {
        AppMustRecommendResult list = null;
        try {
            Bundle params = new Bundle();
            // Device details come from android.os.Build. The sv argument is sent as listid, while
            // the sv key carries the app's own version name. isNav=1 is added only when isNav is
            // true.
            params.putString("osv", Build.VERSION.RELEASE);
            params.putString("sv", this.getLocalVersionName(context));
            params.putString("channel", channelID);
            params.putString("platform", platForm);
            params.putString("device", Build.MODEL);
            params.putString("listid", sv);
            if (isNav) {
                params.putString("isNav", "1");
            }
            SoftListHandler handler = new SoftListHandler(params);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return list;
    }

    public AppMustRecommendDetail getAppMustRecommandDetail(String softId) {
        Bundle params = new Bundle();
        params.putString("softID", softId);
        // Sends only the soft id; null when fetch throws.
        AppMustRecommendDetailHandler handler = new AppMustRecommendDetailHandler(params);
        AppMustRecommendDetail detail;
        try {
            detail = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            detail = null;
        }
        return detail;
    }

    public ArrayList<AuthParams> getAppStoreList() {
        // The handler takes a Void argument, so null is the only value it can receive.
        Void params = null;
        RecommendHandler2 handler = new RecommendHandler2(params);

        ArrayList<AuthParams> list = null;

        try {
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    public ArrayList<ConfigPair> getAppStoreUpdateCatelogList() {
        Void params = null;
        // Same Void-argument pattern as getAppStoreList; null on failure.
        AdPositionHandler handler = new AdPositionHandler(params);
        ArrayList<ConfigPair> list = null;
        try {
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    public ArrayList<VideoInfo> getAppStoreUpdateList(String packageList) {
        Void params = null;
        AppInfoHandler handler = new AppInfoHandler(params);
        // The package list is set on the handler before fetch.
        handler.setBundleId(packageList);
        ArrayList<VideoInfo> list = null;
        try {
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    /**
     * A general method for list query with query parameters.
     */
    public ChannelListing getList(Bundle params) throws Exception {
        // Writes the current platform into the caller's Bundle, overwriting any platform it
        // already had, so the caller's object is changed.
        params.putString("platform", DataCommon.platform.toString());
        ChannelListHandler handler = new ChannelListHandler(cxt, params);
        return handler.fetch();
    }

    /**
     * A general method for news query with query parameters.
     */
    public ChannelListing getNewsList(Bundle params) throws Exception {
        // Sends the caller's bundle unchanged.
        ChannelListHandler handler = new ChannelListHandler(cxt, params);
        return handler.fetch();
    }

    public LiveList getCMSLiveList(String id) {
        LiveList liveList;
        try {
            // Builds the model LiveListRequest from the id alone; null on failure.
            LiveListRequest request = new LiveListRequest(id);
            liveList = new LiveListParser(cxt, request).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            liveList = null;
        }
        return liveList;
    }

    public LiveList getCMSLiveList(String id, String type) {
        LiveList liveList;
        try {
            // Same as the one-argument form with a type added to the request.
            LiveListRequest request = new LiveListRequest(id, type);
            liveList = new LiveListParser(cxt, request).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            liveList = null;
        }
        return liveList;
    }

    /**
     * live list
     */
    public com.zalnera.android.data.model.PageInfo getLiveList(int curPage, int pageSize) {
        com.zalnera.android.data.model.PageInfo mInfo = null;
        try {
            // Uses the param.LiveListRequest class, not the imported model.LiveListRequest the CMS
            // methods use, hence the full names.
            com.zalnera.android.data.model.param.LiveListRequest listRequest = new com.zalnera.android.data.model.param.LiveListRequest(
                    curPage, pageSize);
            com.zalnera.android.data.handler.LiveListHandler handler = new com.zalnera.android.data.handler.LiveListHandler(
                    cxt, listRequest);
            mInfo = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return mInfo;
    }

    public com.zalnera.android.data.model.PageInfo getLiveList(int curPage, int pageSize,
            int divaId) {
        com.zalnera.android.data.model.PageInfo mInfo = null;
        try {
            // Same as the two-argument form with divaId added to the request.
            com.zalnera.android.data.model.param.LiveListRequest listRequest = new com.zalnera.android.data.model.param.LiveListRequest(
                    curPage, pageSize, divaId);
            com.zalnera.android.data.handler.LiveListHandler handler = new com.zalnera.android.data.handler.LiveListHandler(
                    cxt, listRequest);
            mInfo = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return mInfo;
    }

    public PlayStatus getP2PStartType(Context context, Platform platform) {
        PlayStatus p2pStartType;
        try {
            String platformName;
            // Maps the enum to the name the P2P config request takes: phone and pad have their own
            // names, and both ANDROID_TV and ANDROID_TV3 map to "android_tv". Any other platform
            // throws IllegalArgumentException, which is caught, so the caller gets null; a null
            // platform ends the same way through a NullPointerException.
            if (platform.compareTo(Platform.ANDROID_PHONE) == 0) {
                platformName = "android_phone";
            } else if (platform.compareTo(Platform.ANDROID_PAD) == 0) {
                platformName = "android_pad";
            } else {
                if (platform.compareTo(Platform.ANDROID_TV) != 0
                        && platform.compareTo(Platform.ANDROID_TV3) != 0) {
                    // Caught by the catch below, so the message is only logged.
                    throw new IllegalArgumentException("platForm 只能为PLATFORM.ANDROID_PHONE或PLATFORM.ANDROID_PAD或PLATFORM.ANDROID_TV");
                }
                platformName = "android_tv";
            }
            p2pStartType = getP2PStartType(context, platformName);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            p2pStartType = null;
        }
        return p2pStartType;
    }

    public PlayStatus getP2PStartType(Context context, String platform) {
        PlayStatus playStatus;
        try {
            // The handler's first argument is null; null on failure.
            playStatus = new P2pConfigHandler(null, context, platform).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            playStatus = null;
        }
        return playStatus;
    }

    public static boolean isIp(String ipAddress) {
        String ip = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    public static void onlineDataMining(SmartParams params) {
        // Static form that reports a ready-built SmartParams; the instance overloads below build
        // one.
        new SmartReporter().report(params);
    }

    public void onlineDataMining(String movieid, String id, String name, String type,
                                        String number, String imei, String startTime, String endTime, String position) {
        // The short form passes null for the six playback statistics fields.
        new SmartReporter().report(
                new SmartParams(movieid, id, name, type, number, imei, startTime, endTime, position, null,
                        null, null, null, null, null));
    }

    public void onlineDataMining(String movieid, String id, String name, String type,
            String number, String imei, String startTime, String endTime, String position,
            String starttime, String buffertimes, String receivedata, String cdn, String ua,
            String hValue) {
        // Passes every argument straight into SmartParams in the same order.
        new SmartReporter().report(new SmartParams(movieid, id, name, type, number, imei, startTime,
                endTime, position, starttime, buffertimes, receivedata, cdn, ua, hValue));
    }

    public static void setReleaseChannel(String channel) {
        // Affects every DataService, since the field is static.
        releaseChannel = channel;
    }

    public static String getReleaseChannel() {
        return releaseChannel;
    }

	public static String getPPTVMovieReviewResponse(String id, int start) {
		Bundle params = new Bundle();
		// Requests one page of reviews for a video: the id is prefixed with "video_", start is
		// sent as the page number pg, and the page size is fixed at 10. The raw response body is
		// returned unparsed.
		params.putString("ids", "video_" + id);
		params.putString("tm", "0");
		params.putString("pg", start + "");
		params.putString("ps", "10");
		params.putString("cb", "");
		params.putString("type", "1");
		String paramsStr = HttpUtils.generateQuery(params);
		LogUtils.error("params:" + paramsStr);
		return HttpUtils.httpGet("http://comment.example/api/v1/show.json", paramsStr).getData();
	}

	public static String getPPTVMovieHotReviewResponse(String id) {
		Bundle params = new Bundle();
		// Hot reviews take a single id key instead of ids, and no paging.
		params.putString("id", "video_" + id);
		params.putString("cb", "");
		params.putString("type", "1");
		String paramsStr = HttpUtils.generateQuery(params);
		LogUtils.error("params:" + paramsStr);
		return HttpUtils.httpGet("http://comment.example/api/v1/hot.json",
				paramsStr).getData();
	}

    public static String getAppClickCountUrl(Context cxt, String channelID, String platForm,
            String listId, String softid) {
        try {
            // Builds a click-count URL from the same device and version keys as
            // getAppMustRecomList plus the soft id, without making a request. Any exception is
            // logged and gives null.
            Bundle params = new Bundle();
            params.putString("osv", Build.VERSION.RELEASE);
            params.putString("sv", getLocalVersionName(cxt));
            params.putString("channel", channelID);
            params.putString("platform", platForm);
            params.putString("device", Build.MODEL);
            params.putString("listid", listId);
            params.putString("softid", softid);
            if (params != null && !params.isEmpty()) {
                return new StringBuffer().append("http://android.config.example/click?")
                        .append(HttpUtils.generateQuery(params)).toString().trim();
            }
            return null;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return null;
        }

    }

    public static String getLocalVersionName(Context ctx) {
        String versionName = "";
        try {
            // "" when ctx is null or the package is not found; otherwise whatever versionName
            // PackageManager reports.
            versionName = ctx == null ? "" : ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        return versionName;
    }

	public int getTipNum(String url, String userName, String format, String version, String cb) {
		int tipNum = 0;
		try {
			Bundle params = new Bundle();
			// The url argument goes out as type and format as from. Returns 0 on any failure,
			// which looks the same as a real count of zero.
			params.putString("username", userName);
			params.putString("type", url);
			params.putString("from", format);
			params.putString("version", version);
			params.putString("cb", cb);
			TipNumHandler handler2 = new TipNumHandler(params);
			tipNum = handler2.fetchTipNum();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return tipNum;
	}

	public SearchRequest getTipApi(String url, String userName, String platForm, String version,
			SearchRequest i) {
		SearchRequest ret = null;
		try {
			// The url argument is sent as type and format is always "xml"; the passed
			// SearchRequest is handed to the handler with the query.
			Bundle params = new Bundle();
			params.putString("username", userName);
			params.putString("type", url);
			params.putString("from", platForm);
			params.putString("version", version);
			params.putString("format", "xml");
			UserTipHandler tipHandler = new UserTipHandler(params, i);
			ret = tipHandler.fetch();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return ret;
	}

	public SearchRequest getTipTelecomApi(String imsi, String platForm, String version,
			SearchRequest i) {
		SearchRequest ret = null;
		try {
			// Sends the IMSI instead of a username and uses the handler's three-argument form with
			// true.
			Bundle params = new Bundle();
			params.putString("imsi", imsi);
			params.putString("from", platForm);
			params.putString("version", version);

			UserTipHandler tipHandler = new UserTipHandler(params, i, true);
			ret = tipHandler.fetch();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return ret;
	}

    /**
     * 密码修改
     */
    public com.zalnera.android.data.model.program.PasswordUpdateResult getResertPwdMsg(
            com.zalnera.android.data.model.program.ProgramInfo param) {
        com.zalnera.android.data.model.program.PasswordUpdateResult result = null;
        try {
            // Null on any exception, which is only logged.
            PasswordUpdateHandler handler = new PasswordUpdateHandler(param);
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return result;
    }

    /**
     * Overload chosen by argument type: this one goes through the reward handler and has no link
     * to the password update above despite sharing the name.
     */
    public com.zalnera.android.data.model.video.DetailInfo getResertPwdMsg(
            com.zalnera.android.data.model.video.RewardParams param) {
        com.zalnera.android.data.model.video.DetailInfo result = null;
        try {
            GetRewardHandler handler = new GetRewardHandler(param);
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return result;
    }

    public com.zalnera.android.data.model.video.TaskInfoResult getUserTaskList(
            com.zalnera.android.data.model.video.RecordInfo params) {
        // No try block, so handler exceptions and a failed cast reach the caller.
        TaskInfoParser parser = new TaskInfoParser(params);
        return (com.zalnera.android.data.model.video.TaskInfoResult) parser.execute();
    }

    public com.zalnera.android.data.model.video.DoTaskResult getDoTaskMsg(
            com.zalnera.android.data.model.video.DoTaskParams params) {
        com.zalnera.android.data.model.video.DoTaskResult result = null;
        try {
            // Null on any exception.
            DoTaskHandler handler = new DoTaskHandler(params);
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return result;
    }

    public com.zalnera.android.data.model.response.ParsedResponse doDailyPcard() {

        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        String registUrl = "https://api.usergrowth.example/doDailyPcard";
        // The same random code is used twice, as index and as input to the signature built with
        // the DAILY_PCARD tag, so it is generated once before formatting.
        String random = RequestUtils.generateRandomCode();

        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&format=%s&token=%s&index=%s&addstr=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, "json", appinfo.token, random,
                            RequestUtils.buildSignature(random, "DAILY_PCARD", cxt));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        return new UserInfoClient(cxt, registUrl).doDailyPcard();
    }

    public com.zalnera.android.data.model.response.ParsedResponse getExchangeResult(
            String items, String phoneNum) {
        RequestUtils.buildAuthRequest(cxt);
        // Username and token are read straight from account preferences and not encoded, while
        // items and phoneNum go through the one-argument URLEncoder.encode, which uses the
        // platform default charset. phoneNum is sent as type.
        String params = "?username=" + AccountPreferences.getUsername(cxt) + "&token=" + AccountPreferences.getLoginToken(cxt)
                + "&data=" + URLEncoder.encode(items) + "&type=" + URLEncoder.encode(phoneNum);

        String registUrl = "https://usergrowth.example/exchange/" + params;
        LogUtils.error("积分兑换： data=" + items + "&type=" + phoneNum);
        return new UserInfoClient(cxt, registUrl).getExchangeResult();

    }

    public ArrayList<Privilege> getPrivilegeList(String user) {
        try {
            // Returns the privilege list, or null when the request throws or gives no result.
            PrivilegeRequest priRequest = new PrivilegeRequest(user);
            UserPrivilegeHandler priHandler = new UserPrivilegeHandler(priRequest);
            PrivilegeResult priResult = priHandler.fetch();
            if (priResult != null)
                return priResult.privileges;
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return null;
    }

    public String getUserSignInfo() {
        // Same hand-built query as getCreditPointRecords, against the sign-tip endpoint; the
        // client's raw string is returned.
        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        String registUrl = "https://api.usergrowth.example/pcardInfo/getPcardTip";

        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&format=%s&token=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, "json", appinfo.token);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        UserInfoClient client = new UserInfoClient(cxt, registUrl);
        return client.getUserSignInfo();
    }

    public VipVerifyCodeResult sendUnicomVerifyCode(String username, String phoneno, String cid) {
        VipVerifyCodeResult verifyCodeResult = null;
        try {
            // Sends a verify-code request with fromchannel "aph"; any exception, including a
            // failed cast, gives null.
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("phoneno", phoneno);
            bundle.putString("fromchannel", "aph");
            bundle.putString("cid", cid);

            UnicomVerifyCodeHandler unicomVerifyHandler = new UnicomVerifyCodeHandler(bundle);
            verifyCodeResult = (VipVerifyCodeResult) unicomVerifyHandler.execute();

        } catch (Exception e) {
	        LogUtils.error("" + e);
        }
		return verifyCodeResult;
	}

	public HashMap<String, String> unicomSubstitutionPay(String orderId, String woorderid,
			String paypwd) {
		HashMap<String, String> payResult = null;
		try {
			// The execute result is cast unchecked to a string map; null on any exception.
			Bundle bundle = new Bundle();
			bundle.putString("orderid", orderId);
			bundle.putString("woorderid", woorderid);
			bundle.putString("paypwd", paypwd);

			SubstitutionPayHandler substitutionPayHandler = new SubstitutionPayHandler(bundle);
			payResult = (HashMap<String, String>) substitutionPayHandler.execute();

		} catch (Exception e) {
			LogUtils.error("" + e);
		}
		return payResult;
	}

    public String getVipResult(String days) {
        String registUrl = "https://api.vip.example/vip/add/signinact";
        AppInfo appinfo = RequestUtils.buildAuthRequest(cxt);
        // The sign is the 32-character MD5 of username, days and a fixed suffix joined by "&",
        // e.g. "u&7&" followed by the suffix. The username in the hash comes from account
        // preferences, while the query's username comes from buildAuthRequest.
        String sign = MD5.MD5_32(AccountPreferences.getUsername(cxt) + "&" + days + "&" + "VIP_SIGN_SALT_PLACEHOLDER");
        try {
            registUrl = registUrl
                    + String.format("?username=%s&from=%s&version=%s&token=%s&days=%s&sign=%s",
                            java.net.URLEncoder.encode(appinfo.username, "UTF-8"),
                            appinfo.platformCode, appinfo.versionName, appinfo.token, days, sign);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        // Returns the client's raw response string.
        return new UserInfoClient(cxt, registUrl).getResponse();
    }

    public ArrayList<com.zalnera.android.data.model.playlist.ProgramSchedule> getSectionList() {
        ArrayList<com.zalnera.android.data.model.playlist.ProgramSchedule> list = null;
        try {
            // Uses fixed request values and returns only the collection's playable programs, or
            // null when the collection is null or the request fails.
            com.zalnera.android.data.model.playlist.CollectionRequest request = new com.zalnera.android.data.model.playlist.CollectionRequest(
                    "44", DataCommon.platform.toString(), null, "0", "1", "1");
            CollectionHandler handler = new CollectionHandler(
                    request);
            com.zalnera.android.data.model.playlist.PlaylistCollection collection = handler.fetch();
            list = collection == null ? null : collection.getPlayablePrograms();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    public ArrayList<com.zalnera.android.data.model.playlist.ProgramSchedule> getSectionList(
            String playlistPath, String tid) {
        ArrayList<com.zalnera.android.data.model.playlist.ProgramSchedule> list = null;
        try {
            // Builds the request from tid and the playlist path instead of fixed values.
            com.zalnera.android.data.model.playlist.CollectionRequest request = new com.zalnera.android.data.model.playlist.CollectionRequest(
                    tid, DataCommon.platform.toString(), playlistPath);
            CollectionHandler handler = new CollectionHandler(
                    request);
            com.zalnera.android.data.model.playlist.PlaylistCollection collection = handler.fetch();
            list = collection == null ? null : collection.getPlayablePrograms();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    public ArrayList<com.zalnera.android.data.model.playlist.ProgramEpisode> getStreamList(
            String playlistPath, String tid) {
        ArrayList<com.zalnera.android.data.model.playlist.ProgramEpisode> list = null;
        try {
            // Same request as getSectionList(String, String), but returns the collection's first
            // episodes.
            com.zalnera.android.data.model.playlist.CollectionRequest request = new com.zalnera.android.data.model.playlist.CollectionRequest(
                    tid, DataCommon.platform.toString(), playlistPath);

            CollectionHandler handler = new CollectionHandler(
                    request);
            com.zalnera.android.data.model.playlist.PlaylistCollection collection = handler.fetch();
            list = collection == null ? null : collection.getFirstEpisodes();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    public List<ChannelInfo> getJiJianChannels(String tid, long time, int length) {
        List<ChannelInfo> ret = null;
        Bundle params = new Bundle();
        params.putString("cid", tid);
        params.putString("count", length + "");
        // start is sent only for a non-zero time, so a time of 0 leaves it out of the request.
        // There is no try block: handler exceptions propagate, and the raw List cast is unchecked.
        if (time != 0) {
            params.putString("start", time + "");
        }
        ChannelListJsonHandler channelListJsonHandler = new ChannelListJsonHandler(params);
        ret = (List) channelListJsonHandler.execute();
        return ret;
    }

    public ArrayList<Cover> getVIPCoverList() {
        ArrayList<Cover> ret = null;
        try {
            // Null argument to the handler; null on failure.
            VipCoverHandler handler = new VipCoverHandler(cxt, null);
            ret = handler.fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return ret;
    }

    public ArrayList<ChannelDetail2> getVIPRecomList() {
        ArrayList<ChannelDetail2> result = null;
        try {
            // Same pattern as getVIPCoverList for the VIP recommendation list.
            VipRecommendHandler handler = new VipRecommendHandler(cxt, null);
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return result;
    }

	public ChannelGroup2 getDetailAppRecom() {
		// Fetches the item recommendation list from its default URL.
		return getDetailAppRecom("http://static.g.example/game/store/aph_v3/item_recom.xml");
	}

	public ChannelGroup2 getDetailAppRecom(String url) {
		ChannelGroup2 result = null;
		try {
			AppListHandler handler = new AppListHandler(url, null);
			// The result's tracking URLs are rewritten in place before return. If encrypting
			// throws, the error is logged and the fetched result is still returned, possibly with
			// only some URLs rewritten.
			result = handler.fetch();
			encryptRecomUrls(result);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		return result;
	}

	public ChannelGroup2 getAppRecom() {
		// Fetches the recommendation list from its default URL.
		return getAppRecom("http://static.g.example/game/store/aph_v3/recom.xml");
	}

	public ChannelGroup2 getAppRecom(String url) {
		ChannelGroup2 result = null;
		try {
			AppListHandler handler = new AppListHandler(url, null);
			// Same fetch and in-place rewrite as getDetailAppRecom(String).
			result = handler.fetch();
			encryptRecomUrls(result);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		return result;
	}

	private void encryptRecomUrls(ChannelGroup2 data) {
		// Runs only when the result's name is "True", compared case-insensitively. The info title
		// is treated as a stat URL: it is encrypted, stored back and reported on a background
		// thread. Then each item's five tracking URLs are replaced in place by their encrypted
		// form.
		if (data == null) {
			return;
		}
		if (!"True".equalsIgnoreCase(data.name)) {
			return;
		}

		List<AppItem> recommendDatas = null;
		if (data.info != null) {
			String statUrl = getAppRecomEncryptedUrl(data.info.title);
			data.info.title = statUrl;
			appRecomDataSendBip(statUrl);
		}
		// With no items the method stops after handling the title.
		if (data.items != null) {
			recommendDatas = data.items;
		} else {
			return;
		}

		if (recommendDatas == null || recommendDatas.isEmpty()) {
			return;
		}

		AppItem item = null;

		int size = recommendDatas.size();
		for (int i = 0; i < size; i++) {
			item = recommendDatas.get(i);

			// Each field is encrypted on its own; an empty field, or one without "?", becomes
			// null, as getAppRecomEncryptedUrl returns.
			item.tjClick = getAppRecomEncryptedUrl(item.tjClick);
			item.tjDownload = getAppRecomEncryptedUrl(item.tjDownload);
			item.tjInstall = getAppRecomEncryptedUrl(item.tjInstall);
			item.tjInstallsuc = getAppRecomEncryptedUrl(item.tjInstallsuc);
			item.tjDownsuc = getAppRecomEncryptedUrl(item.tjDownsuc);
		}
	}

	public static void appRecomDataSendBip(String url) {
		// Starts a new thread per call and returns at once; nothing waits for it or sees its
		// result. Callers can pass null when encryption gave null.
		AppRecomBipThread sendCount = new AppRecomBipThread(url);
		sendCount.start();
	}

	/**
	 * Appends version, channel and device parameters to the url's query and returns the
	 * encrypted query; null for an empty url or one without a query, "" on failure.
	 */
	public String getAppRecomEncryptedUrl(String originalUrl) {
		Map<Object, Object> paramMap = new LinkedHashMap<Object, Object>();

		// The version sent is the app version name, with ".a" appended when the pay utility's
		// version check passes.
		String version_For_ZFB = getLocalVersionName(cxt);
		if (com.zalnera.android.pay.zfb.util.ZfbUtil.isZfbVersion(cxt)) {
			if (version_For_ZFB == null) {
				version_For_ZFB = "";
			}
			version_For_ZFB = version_For_ZFB + ".a";
		}
		if(TextUtils.isEmpty(originalUrl)) return null;
		String url = originalUrl + "&ver=" + version_For_ZFB;
		if (!TextUtils.isEmpty(releaseChannel)) {
			url += "&ccid=" + releaseChannel;
		}
		String uuid = UUIDDatabaseHelper.getInstance(cxt).getUUID();
		if (!TextUtils.isEmpty(uuid)) {
			url += "&puid=" + uuid;
		}
		String paraUrl = url;
		String parameterString = null;

		try {
			String[] parameterArr;

			int pos = paraUrl.indexOf("?");
			if (pos == -1)
				return null;

			// Everything after the first "?" is split into pairs. The LinkedHashMap keeps
			// first-insertion order, and that is the order the encryptor receives.
			parameterString = paraUrl.substring(pos + 1);
			String keyPair = "";
			if (!TextUtils.isEmpty(parameterString)) {
				parameterArr = parameterString.split("&");
				for (int i = 0; i < parameterArr.length; i++) {
					keyPair = parameterArr[i];
					// A pair without "=" throws on paraArr[1] and is stored with an empty value;
					// "k=a=b" keeps only "a"; a repeated key takes the later value but stays at
					// its first position.
					String[] paraArr = keyPair.split("=");
					try {
						paramMap.put(paraArr[0], paraArr[1]);
					} catch (Exception e) {
						paramMap.put(paraArr[0], "");
					}
				}

				// Copies the entries into an array in map order, the form the encryptor's encrypt
				// call takes.
				Map.Entry[] entries = new Map.Entry[paramMap.size()];
				int index = 0;
				Iterator it = paramMap.entrySet().iterator();
				while (it.hasNext()) {
					entries[index++] = (Map.Entry) it.next();
				}

				UrlEncryptor encryptor;
				encryptor = new UrlEncryptor(ClientType.ZalneraVAS);
				// The encryptor's output replaces paraUrl entirely and is what the method returns.
				paraUrl = encryptor.encrypt(null, entries, "jk");
			} else {
				paraUrl = "";
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			// Any failure while splitting or encrypting gives "" rather than null, so callers can
			// tell this case apart from a missing URL or query.
			paraUrl = "";
		}
		return paraUrl;
	}

    public ArrayList<ListOption> getTopicList() {
        ArrayList<ListOption> list = null;
        try {
            // Default param with no category; null on failure.
            DefaultParam req = new DefaultParam();
            ZtListHandler handler = new ZtListHandler(cxt, req);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    public ArrayList<ListOption> getTopicList(int categoryType) {
        ArrayList<ListOption> list = null;
        try {
            // Same as getTopicList() with a category type set on the param.
            DefaultParam req = new DefaultParam(categoryType);
            ZtListHandler handler = new ZtListHandler(cxt, req);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }

    public List<ParadeDay> getLiveParade(String tid, int p, int pageSize) {
        List<ParadeDay> list = null;
        try {
            // Page and size are set on the DateRecord after construction.
            DateRecord param = new DateRecord(tid);
            param.page = p;
            param.pageSize = pageSize;
            ParadeHandler handler = new ParadeHandler(cxt, param);
            list = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;

    }

    public com.zalnera.android.data.model.group.ChannelGroup getModuleLists(String location,
            boolean isOfflineChampion, boolean txChampions) {

        com.zalnera.android.data.model.group.ChannelGroup channelGroup = null;

        try {

            // The URL is the CMS module base plus channel and the encoded location. txChampions
            // marks that URL cachable and isOfflineChampion forces a refresh in the shared
            // LocalCacheManager before the request, keyed by the same URL string. Null on any
            // failure.
            String url = DataCommon.getCMSModuleUrl(cxt) + "&channel=" + releaseChannel
                    + "&location=" + URLEncoder.encode(location);

            if (txChampions) {
                LocalCacheManager.getInstance().setCachable(url);
            }
            if (isOfflineChampion) {
                LocalCacheManager.getInstance().setForceReresh(url);
            }
            // Uses httpGets with no params, since the query is already part of the URL.
            String rsp = HttpUtils.httpGets(url, null).getData();
            channelGroup = new JsonParser().parseDetail(rsp);
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return channelGroup;

    }

    public com.zalnera.android.data.model.group.ChannelGroup getLocalData(String location) {

        com.zalnera.android.data.model.group.ChannelGroup channelGroup = null;

        // Reads the cached response for the exact URL getModuleLists builds, without touching the
        // network, so both methods must build it the same way. Returns null when nothing is
        // cached. There is no try block, so exceptions from encoding or parsing reach the caller.
        String url = DataCommon.getCMSModuleUrl(cxt) + "&channel=" + releaseChannel + "&location="
                + URLEncoder.encode(location);
        if (!TextUtils.isEmpty(url)) {
            BaseLocalModel model = new BaseLocalModel();
            Pair<Long, String> pair = LocalCacheManager.getInstance().getLocalPair(url);
            if (pair != null) {
                // The expiry and data pass through a BaseLocalModel before parsing.
                model.setExpire(pair.first);
                model.setData(pair.second);
                String rsp = model.getData();
                channelGroup = new JsonParser().parseDetail(rsp);
                return channelGroup;
            }
        }
        return null;

    }

	public ParadeList getMtbuTVList(String paraid, String date) {
		ParadeList pageInfo = null;
		try {
			// Sends the given id and date; null on failure.
			LiveChannelRequest request = new LiveChannelRequest(
                    paraid, date);
			LiveChannelHandler handler = new LiveChannelHandler(request);
			pageInfo = handler.fetch();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return pageInfo;
	}

	public TimelineInfo getPriceLists(String pricecode) {
		try {
			Bundle params = new Bundle();
			params.putString("pricecode", pricecode);
			PriceListHandler handler = new PriceListHandler(params);
			TimelineInfo time = (TimelineInfo) handler.execute();
			// The result is returned only when its title is "0"; any other title, a null result or
			// an exception gives null.
			if (time != null && "0".equals(time.title)) {
				return time;
			}

		} catch (Exception e) {
			LogUtils.error("" + e);
		}
		return null;
	}

	public int getNewFeedCount(String userName, String token, String from) {
		Bundle params = new Bundle();
		// The from argument goes out as appver and version, while the from key itself is fixed to
		// "aph". A null count from execute gives 0, and with no try block exceptions propagate.
		params.putString("username", userName);
		params.putString("token", token);
		params.putString("appid", cxt.getPackageName());
		params.putString("from", "aph");
		params.putString("format", "json");
		params.putString("appplt", "aph");
		params.putString("appver", from);
		params.putString("version", from);
		NewFeedCountRequest request = new NewFeedCountRequest(params);
		Integer count = 0;
		count = request.execute();
		return count == null ? 0 : count;
	}

    public String detailRelay(String ids, String t, String txt, String pid) {
        // Null t, txt and pid are sent as empty strings, and ids is sent as given. Posts with
        // 30000 as the timeout argument and the stored cookie info, and returns the raw response
        // body.
        Bundle params = new Bundle();
        params.putString("ids", ids);
        if (t == null)
            t = "";
        params.putString("t", t);
        if (txt == null)
            txt = "";
        params.putString("txt", txt);
        if (pid == null)
            pid = "";
        params.putString("pid", pid);
        params.putString("asy", "0");
        String cookieInfo = AccountPreferences.getCookieInfo(cxt);
        return HttpUtils.httpPost("https://p.comment.example/api/v1/comment.json", params,
                30000, cookieInfo).getData();
    }

	public PagedResult<CoverDetail> getGameGalleryItems() {
		try {
			// The status code and message hold URLs: both are encrypted, stored back and reported
			// on background threads. Each item's tag, sort key, hint, extra text and remark are
			// then encrypted in place. Unlike encryptRecomUrls there is no "True" check. Null on
			// failure or on a null result.
			PagedResult<CoverDetail> result = new GameSlideHandler(null).fetch();
			if (result != null) {
				if (result.getStatus() != null) {
					String statUrl = result.getStatus().getCode();
					String surlUrl = result.getStatus().getMessage();

					String statEnUrl = getAppRecomEncryptedUrl(statUrl);
					String surEnUrl = getAppRecomEncryptedUrl(surlUrl);

					result.getStatus().setCode(statEnUrl);
					result.getStatus().setMessage(surEnUrl);

					appRecomDataSendBip(statEnUrl);
					appRecomDataSendBip(surEnUrl);
				}

				if (result.getItems() != null) {
					List<CoverDetail> recommendDatas = result.getItems();
					// An empty item list returns early with only the status rewritten.
					if (recommendDatas == null || recommendDatas.isEmpty()) {
						return result;
					}

					CoverDetail item = null;
					int size = recommendDatas.size();
					for (int i = 0; i < size; i++) {
						item = recommendDatas.get(i);

						item.setTag(getAppRecomEncryptedUrl(item.getTag()));
						item.setSortKey(getAppRecomEncryptedUrl(item.getSortKey()));
						item.setHint(getAppRecomEncryptedUrl(item.getHint()));
						item.setExtraText(getAppRecomEncryptedUrl(item.getExtraText()));
						item.setRemark(getAppRecomEncryptedUrl(item.getRemark()));

					}
				}

				return result;
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		return null;
	}

    public PagedResult<AppCredentials> getGameListSortItems() {
        try {
            // Only the status URLs are rewritten and reported; the items are left unchanged.
            PagedResult<AppCredentials> result = new GameSortHandler(null).fetch();
            if (result != null) {
                if (result.getStatus() != null) {
                    String statUrl = result.getStatus().getCode();
                    String surlUrl = result.getStatus().getMessage();

                    String statEnUrl = getAppRecomEncryptedUrl(statUrl);
                    String surEnUrl = getAppRecomEncryptedUrl(surlUrl);

                    result.getStatus().setCode(statEnUrl);
                    result.getStatus().setMessage(surEnUrl);

                    appRecomDataSendBip(statEnUrl);
                    appRecomDataSendBip(surEnUrl);
                }
                return result;

            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return null;
    }

    public GroupedItems getDetailFeature(FilterParams paramFilterParams) {
        GroupedItems result = null;
        try {
            FeatureListHandler handler = new FeatureListHandler(paramFilterParams);
            result = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return result;
    }

    public PagedResult<AppStoreResult> getGameRecommendItems(GameListType gameType) {
        // Reports the status URLs by default.
        return getGameRecommendItems(gameType, true);
    }

    public PagedResult<AppStoreResult> getGameRecommendItems(GameListType gameType, boolean record) {
        try {
            // Encryption always happens; record only decides whether the two status URLs are
            // reported. Each item's download URL, icon URL, package name, size text and update
            // time are passed through getAppRecomEncryptedUrl, so a field without "?" ends up
            // null.
            GameListHandler handler = new GameListHandler("", gameType);

            PagedResult<AppStoreResult> result = handler.fetch();
            if (result != null) {
                if (result.getStatus() != null) {
                    String statUrl = result.getStatus().getCode();
                    String surlUrl = result.getStatus().getMessage();

                    String statEnUrl = getAppRecomEncryptedUrl(statUrl);
                    String surEnUrl = getAppRecomEncryptedUrl(surlUrl);

                    result.getStatus().setCode(statEnUrl);
                    result.getStatus().setMessage(surEnUrl);
                    if (record) {
                        appRecomDataSendBip(statEnUrl);
                        appRecomDataSendBip(surEnUrl);
                    }
                }

                if (result.getItems() != null) {
                    List<AppStoreResult> recommendDatas = result.getItems();
                    if (recommendDatas == null || recommendDatas.isEmpty()) {
                        return result;
                    }

                    AppStoreResult item = null;
                    int size = recommendDatas.size();
                    for (int i = 0; i < size; i++) {
                        item = recommendDatas.get(i);

                        item.setDownloadUrl(getAppRecomEncryptedUrl(item.getDownloadUrl()));
                        item.setIconUrl(getAppRecomEncryptedUrl(item.getIconUrl()));
                        item.setPackageName(getAppRecomEncryptedUrl(item.getPackageName()));
                        item.setSizeText(getAppRecomEncryptedUrl(item.getSizeText()));
                        item.setUpdateTime(getAppRecomEncryptedUrl(item.getUpdateTime()));

                    }
                }

                return result;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return null;
    }

	public VideoDetail getHTCVideoDetail(String vid) {
		VideoDetail vdetail = null;
		try {
			// Null on any failure.
			VideoDetailHandler vhandler = new VideoDetailHandler(cxt, vid);
			vdetail = vhandler.fetch();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return vdetail;
	}

	public String remoteLogin(String dest) {

		// Sends a login command for the current account to dest through the remote proxy. A random
		// index is passed to the 3DES encoder and sent as index alongside the result. If building
		// or encrypting fails, cmd stays "" and the request is still made; the raw response is
		// returned.
		String RemoteLoginURL = "https://client.aplus.example/proxy_websocket/";

		String mobileID = UUIDDatabaseHelper.getInstance(cxt).getUUID();
		// nextInt(10) gives 0 to 9, so adding 1 yields 1 to 10.
		int random_i = new Random().nextInt(10) + 1;

		JSONObject jobj = new JSONObject();
		String encryptResult = "";
		try {
			// The command carries a fixed event value of "10" with the stored token and username.
			jobj.put("event", "10");
			jobj.put("token", AccountPreferences.getLoginToken(cxt));
			jobj.put("username", AccountPreferences.getUsername(cxt));

			String origiData =jobj.toString();
			encryptResult = ThreeDESUtil.Encode(origiData, random_i);
			encryptResult = URLEncoder.encode(encryptResult, "UTF-8");
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
        } catch (Exception e) {
	        e.printStackTrace();
        }
		// from is the device UUID and to is the caller's dest; neither is URL-encoded.
		String params = "from=" + mobileID + "&to=" + dest + "&cmd=" + encryptResult + "&index="
                + random_i;
		LogUtils.error("remote login　url: " + RemoteLoginURL + " queryString: " + params);
		return HttpUtils.httpGet(RemoteLoginURL, params).getData();
	}

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword,
            int correctSearch, SearchType searchType) throws Exception {
        // Search with an explicit search type; exceptions propagate.
        SearchParam params = new SearchParam(p, pagesize, keyword, correctSearch, searchType);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword,
            int correctSearch, SearchType searchType, int serverFirst, int serverLast)
            throws Exception {
        // Adds the server range to the search param.
        SearchParam params = new SearchParam(p, pagesize, keyword, correctSearch, searchType,
                serverFirst, serverLast);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword,
            int correctSearch, SearchType searchType, int serverFirst, int serverLast, int mobile)
            throws Exception {
        // Adds mobile to the server-range form.
        SearchParam params = new SearchParam(p, pagesize, keyword, correctSearch, searchType,
                serverFirst, serverLast, mobile);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword,
            int correctSearch, SearchType searchType, int serverFirst, int serverLast, int tid,
            boolean truefals) throws Exception {
        // Adds tid and the boolean flag to the server-range form.
        SearchParam params = new SearchParam(p, pagesize, keyword, correctSearch, searchType,
                serverFirst, serverLast, tid, truefals);
        PageChannelInfoHandler handler = new PageChannelInfoHandler(cxt, params);
        return handler.fetch();
    }

    public com.zalnera.android.data.model.PageInfo searchLive(String keyword, int p, int pagesize) {
        com.zalnera.android.data.model.PageInfo pageInfo = null;
        try {
            // Live search with an ApiParam built from keyword and paging; null on failure.
            ApiParam request = new ApiParam(keyword, p, pagesize);
            SearchLiveHandler handler = new SearchLiveHandler(cxt, request);
            pageInfo = handler.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return pageInfo;
    }

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword,
            int correctSearch) throws Exception {
        // Defaults the search type to SEARCH_TYPE_SMART.
        return searchPageChannelInfos(p, pagesize, keyword, correctSearch, SearchType.SEARCH_TYPE_SMART);

    }

    public ChannelListing searchPageChannelInfos(int p, int pagesize, String keyword)
            throws Exception {
        // Defaults correctSearch to 0.
        return searchPageChannelInfos(p, pagesize, keyword, 0);

    }

    public ArrayList<ChannelInfo> searchChannelInfos(int p, int pagesize, String keyword)
            throws Exception {
        // Defaults correctSearch to 0.
        return searchChannelInfos(p, pagesize, keyword, 0);

    }

    public ArrayList<ChannelInfo> searchChannelInfos(int p, int pagesize, String keyword,
            int correctSearch) throws Exception {
        // Defaults the search type to SEARCH_TYPE_SMART.
        return searchChannelInfos(p, pagesize, keyword, correctSearch, SearchType.SEARCH_TYPE_SMART);
    }

    public ArrayList<ChannelInfo> searchChannelInfos(int p, int pagesize, String keyword,
            int correctSearch, SearchType searchType) throws Exception {
        // Unwraps the channel list from the search listing; null when the listing is null.
        ChannelListing result = searchPageChannelInfos(p, pagesize, keyword, correctSearch,
                searchType);
        return result != null ? result.getChannels() : null;
    }

	public StringArrayMap getTagInfo(Integer tagId) throws Exception {
		// Exceptions propagate.
		MultiTagHandler handler = new MultiTagHandler(cxt, tagId);
		return handler.fetch();
	}

}
