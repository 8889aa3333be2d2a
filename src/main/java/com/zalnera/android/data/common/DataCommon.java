package com.zalnera.android.data.common;

import android.content.Context;

import com.zalnera.android.util.DeviceInfo;

/**
 * Settings shared by the data layer's requests: the current platform, the common query parts and
 * the service URLs. An XML service URL is "http://host/name.api?platform=<platform>", so callers
 * append "&key=value" parts; the exceptions are noted. Getters that take a host return a URL that
 * is already whole unchanged, since some handlers pass their built URL back in.
 */
public class DataCommon {

    /** Set to ANDROID3 at start-up; read by many handlers. */
    public static Platform platform = Platform.ANDROID3;

    /** Appended last to the XML list and detail queries. */
    public static String urlTail = "&format=xml";

    /** 2 and above sends list tags as "ntags", below 2 as "tag". */
    public static int sdkVer = 2;

    private static final String EPG = "epg.api.video.example";
    private static final String SEARCH = "so.api.video.example";
    private static final String COVER = "cover.api.video.example";
    private static final String MTBU = "mtbu.api.video.example";
    private static final String LIVE = "livecenter.video.example";
    private static final String CMS = "cms.api.video.example";
    private static final String APP_STORE = "app.appstore.example";

    public static void changePlatform(Platform p) {
        platform = p;
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        String name = DeviceInfo.getAppVersionName(context);
        return name == null ? "" : name;
    }

    /** The common client parameters, starting with "&". */
    public static String addBipParam(Context context) {
        return "&appplt=aph&appver=" + getVersionName(context);
    }

    /** The EPG host name; also sent as the Host header when the EPG is reached by address. */
    public static String getDomainEPG(Context context) {
        return EPG;
    }

    private static String api(String host, String name) {
        if (host.startsWith("http://")) {
            return host;
        }
        return "http://" + host + "/" + name + "?platform=" + platform;
    }

    public static String getChannelDetailInfoPath(Context context) {
        return api(EPG, "detail.api");
    }

    public static String getChannelDetailInfoPath(Context context, String host) {
        return api(host, "detail.api");
    }

    /** Ends with "?": the handler appends its query directly. */
    public static String getVirtualChannelPath(String host) {
        return host.startsWith("http://") ? host : "http://" + host + "/virtual.api?";
    }

    /** The play query brings its own platform. */
    public static String getBoxplayPath(Context context, String host) {
        return host.startsWith("http://") ? host : "http://" + host + "/boxplay.api?format=xml";
    }

    public static String getChannelListDetailInfoPath(Context context) {
        return api(EPG, "detail-list.api");
    }

    public static String getListPath(Context context) {
        return api(EPG, "list.api");
    }

    public static String getRecommendListPath(Context context) {
        return api(EPG, "recommend-list.api");
    }

    public static String getChannelUrl(Context context) {
        return api(EPG, "channels.api");
    }

    public static String getTypesPath(Context context) {
        return api(EPG, "types.api");
    }

    public static String getTreeleftsPath(Context context) {
        return api(EPG, "treeleft.api");
    }

    public static String getMultitagsPath(Context context) {
        return api(EPG, "multitags.api");
    }

    public static String getRecommandNavPath(Context context) {
        return api(EPG, "navs.api");
    }

    public static String getNewRecommandNavPath(Context context) {
        return api(EPG, "navs-new.api");
    }

    public static String get2XRecommandNavPath(Context context) {
        return api(EPG, "navs-2x.api");
    }

    public static String getStringSearchPath(Context context) {
        return api(SEARCH, "search.api");
    }

    public static String getChSearchPath(Context context) {
        return api(SEARCH, "search-ch.api");
    }

    public static String getBaseSearchPath(Context context) {
        return api(SEARCH, "search-base.api");
    }

    public static String getSearchLivePath(Context context) {
        return api(SEARCH, "search-live.api");
    }

    public static String getSearchHotKeywordsPath(Context context) {
        return api(SEARCH, "hotwords.api");
    }

    public static String getCoverNavPath(Context context) {
        return api(COVER, "cover-navs.api");
    }

    public static String getCoverListPath(Context context) {
        return api(COVER, "covers.api");
    }

    public static String getVIPCoverUrl(Context context) {
        return api(COVER, "vipcover.api");
    }

    public static String getVIPRecomUrl(Context context) {
        return api(COVER, "viprecommend.api");
    }

    public static String getTVPosterCMS(Context context) {
        return api(COVER, "posters.api");
    }

    public static String getTVPosterCMS(Context context, boolean useConlen) {
        return getTVPosterCMS(context) + (useConlen ? "&conlen=1" : "");
    }

    public static String getCoverMtbuPath(Context context) {
        return api(MTBU, "covers.api");
    }

    /** No "?": the date and the platform follow as path segments. */
    public static String getMtbu_TV_LIST_PATH() {
        return "http://" + MTBU + "/tvlist";
    }

    public static String getLIVE_LIST_PATH(Context context) {
        return api(LIVE, "lives.api");
    }

    public static String getCMS_LIVE_LIST_PATH(Context context) {
        return api(LIVE, "cms-lives.api");
    }

    public static String getLIVE_PARADE(Context context) {
        return api(LIVE, "parade.api");
    }

    public static String getCMSModuleUrl(Context context) {
        return api(CMS, "modules.api");
    }

    public static String getAppStoreCatelog(Platform p) {
        return "http://" + APP_STORE + "/mtbu/android/catalog?platform=" + p;
    }

    public static String getAppStoreBundled(String bundleIds, Platform p) {
        return "http://" + APP_STORE + "/mtbu/android/bundled?platform=" + p + "&ids=" + bundleIds;
    }
}
