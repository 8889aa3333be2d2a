/*
 * Resolves a web page address into playable video addresses by trading requests with a remote
 * parse service. fetchHtml downloads the page and hands its HTML to parseMoreApiResult, which
 * posts it to the service and, while the service answers mayParse with an HTML page, fetches the
 * next page and recurses. fetchPlayList and fetchPlayListDetailed ask the service for a play list:
 * a "query" answer makes the client fetch the listed API URLs and post their bodies back
 * recursively, and a "play" answer is turned into PlayItem lists by the list parsers. When the
 * service rejects the request, parseHtmlVideos scrapes video tags from the page instead. Errors
 * never propagate: each method reports a code (100, 103 or 106) to the listener and returns a
 * fallback value.
 */
package com.zalnera.android.videoparse;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ProxySettings;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlParser {

    /**
     * Milliseconds; used as both connect and read timeout on every direct request and passed to
     * HttpUtils.httpGet for query API calls.
     */
    private static final int CONNECTION_TIMEOUT = 30000;

    /**
     * 获取页面
     */
    public static String fetchHtml(Context context, String extId, int site, String channel, String platform,
                                   String url, ParseErrorListener errorListener, int ft, int playType) {
        HttpClient client = null;
        HttpEntity entity = null;
        // Defaults to the input URL, so a non-text reply or a caught exception returns the
        // original page address unchanged.
        String pageUrl = url;

        // A null listener is swapped for a no-op one so every later onError call can be made
        // unguarded.
        ParseErrorListener localErrorListener = errorListener == null ? new EmptyParseListener() : errorListener;

        try {
            client = new DefaultHttpClient();
            ProxySettings.applyTo(client);
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);

            HttpGet get = new HttpGet(url);
            get.setHeader("User-Agent", NetworkUtils.USER_AGENT);
            HttpResponse response = client.execute(get);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Statuses 200 through 300 inclusive count as success; anything else reports 103 and
            // returns null.
            if (statusCode >= 200 && statusCode <= 300) {
                entity = response.getEntity();
                Header contentType = entity.getContentType();
                String mime = contentType == null ? null : contentType.getValue();
                if (mime != null && mime.contains("text")) {
                    // Plain text is only forwarded when playType is 0; for other play types a
                    // text/plain reply returns the input URL unparsed. Other text types such as
                    // text/html are always forwarded.
                    if (!mime.contains("text/plain") || playType == 0) {
                        String html = EntityUtils.toString(entity, "UTF-8");
                        // The first round passes a null step; the service's reply supplies the
                        // step for any following round.
                        pageUrl = parseMoreApiResult(context, extId, site, channel, platform, null, html, url,
                                localErrorListener, ft, playType);
                    }
                }
            } else {
                localErrorListener.onError(103, "");
                LogUtils.error(url + " failed: " + response.getStatusLine());
                pageUrl = null;
            }
        } catch (Exception e) {
            // pageUrl is not reset here, so a failure after the request returns the input URL, or
            // whatever value it already held.
            localErrorListener.onError(103, "");
            LogUtils.error(e + "");
        } finally {
            if (client != null) {
                // Shuts the connection manager down on every path, including early failures,
                // because a new client is created per call.
                client.getConnectionManager().shutdown();
            }
        }

        return pageUrl;
    }

    /**
     * 递归解析 moreapi 结果
     */
    private static String parseMoreApiResult(Context context, String extId, int site, String channel, String platform,
                                             String step, String data, String webUrl, ParseErrorListener errorListener, int ft, int playType) {
        // Gathers the device model, OS release and app version, which go out with every round so
        // the service sees the same client details each time.
        String appVer = DeviceInfo.getAppVersionName(context);
        String osVer = Build.VERSION.RELEASE;

        String m4uUrl = webUrl;
        // Without an extId the service is never called; error 100 is reported and webUrl comes
        // back as is.
        if (TextUtils.isEmpty(extId)) {
            errorListener.onError(100, "");
        } else {
            try {
                Bundle parameters = new Bundle();
                parameters.putString("device", Build.MODEL);
                parameters.putString("osv", osVer);
                parameters.putString("sv", appVer);
                parameters.putString("platform", platform);
                parameters.putString("channel", channel);
                parameters.putString("site", "" + site);
                parameters.putString("extid", extId);
                parameters.putString("step", step);
                // The page body and URL are passed through DacSender.encodeRequest before posting;
                // step, site and ft go as plain strings.
                parameters.putString("data", DacSender.encodeRequest(data));
                parameters.putString("ver", "0");
                parameters.putString("url", DacSender.encodeRequest(webUrl));
                parameters.putString("ft", ft + "");

                // Only playType 0 or 1 sends a playtype; any other value leaves the field out.
                if (playType == 0) {
                    parameters.putString("playtype", "mp4");
                } else if (playType == 1) {
                    parameters.putString("playtype", "m3u8");
                }

                String theResponse = HttpUtils.httpPost("http://api.video.example/moreapi", parameters).getData();
                // An empty reply reports 103 and returns webUrl, the address this round was given.
                if (TextUtils.isEmpty(theResponse)) {
                    errorListener.onError(103, "");
                    return m4uUrl;
                }
                JSONObject jsonObject = new JSONObject(theResponse);
                boolean result = jsonObject.optBoolean("result");
                if (result) {
                    boolean mayParse = jsonObject.optBoolean("mayParse");
                    // From here the return value becomes the service's m4u field, or an empty
                    // string if the field is missing.
                    m4uUrl = jsonObject.optString("m4u");
                    String nextStep = jsonObject.optString("step");
                    // mayParse asks the client to fetch m4u itself and send that page back;
                    // otherwise m4u is already the final address.
                    if (mayParse) {// 可以继续解析HTML页面
                        HttpClient client = null;
                        try {
                            client = new DefaultHttpClient();
                            ProxySettings.applyTo(client);
                            HttpParams params = client.getParams();
                            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
                            HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);

                            HttpGet get = new HttpGet(m4uUrl);
                            // Headers named by the service are set on the request; a null map from
                            // parseHeaders means none are added.
                            Map<String, String> headerMap = parseHeaders(jsonObject);
                            if (headerMap != null && !headerMap.isEmpty()) {
                                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                                    get.setHeader(entry.getKey(), entry.getValue());
                                }
                            }

                            HttpResponse response = client.execute(get);
                            final int statusCode = response.getStatusLine().getStatusCode();
                            if (statusCode >= 200 && statusCode <= 300) {
                                HttpEntity entity = response.getEntity();
                                String mime = entity.getContentType().getValue();
                                // Only an HTML reply continues the chain; any other content type
                                // falls out and returns m4u as the result.
                                if (mime != null && mime.startsWith("text/html")) {
                                    String html = EntityUtils.toString(entity, "UTF-8");
                                    // Recursion goes on as long as each reply sets mayParse and
                                    // yields HTML. Example: a page produces a reply with mayParse
                                    // true, m4u P2 and step S2; P2 is fetched, its HTML is posted
                                    // with step S2, and a reply with mayParse false and m4u V
                                    // returns V.
                                    return parseMoreApiResult(context, extId, site, channel, platform,
                                            nextStep, html, m4uUrl, errorListener, ft, playType);// 递推
                                }
                            } else {
                                // A failed fetch of the intermediate page returns null rather than
                                // the m4u address.
                                errorListener.onError(103, "");
                                LogUtils.error(m4uUrl + " failed: " + response.getStatusLine());
                                return null;
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as a reply with no content-type header, report
                            // 103 but still return the m4u address.
                            errorListener.onError(103, "");
                            LogUtils.error(e.getMessage());
                        } finally {
                            if (client != null) {
                                client.getConnectionManager().shutdown();
                            }
                        }
                    }
                } else {
                    // result false means the service could not resolve the page, so null is
                    // returned after error 106.
                    errorListener.onError(106, "");
                    m4uUrl = null;
                }
            } catch (JSONException e) {
                // A malformed JSON reply reports 106; m4uUrl then still holds webUrl because it is
                // only reassigned after parsing succeeds.
                errorListener.onError(106, "");
                LogUtils.error(e.getMessage());
            } catch (Exception e) {
                errorListener.onError(103, "");
                LogUtils.error(e.getMessage());
            }
        }
        return m4uUrl;
    }

    /**
     * 获取播放列表
     */
    public static ArrayList<PlayItem> fetchPlayList(Context context, String url, String extId, int site, int ft,
                                                    String languange, String platform, String force, ParseErrorListener errorListener, String xPlayerAgent) {
        // Convenience entry point: force is sent as the action, step and data start empty, and the
        // first round always goes to the openapi endpoint.
        return fetchPlayListDetailed(context, url, extId, site, ft, languange, platform, force,
                "", "", errorListener, "http://api.video.example/openapi", null, xPlayerAgent);
    }

    /**
     * 获取播放列表
     */
    public static ArrayList<PlayItem> fetchPlayListDetailed(Context context, String url, String extId, int site, int ft,
                                                            String language, String platform, String action, String step, String data,
                                                            ParseErrorListener errorListener, String moreApiUrl, Map<String, String> headerMap, String xPlayerAgent) {
        // Stays null unless a "play" answer or the HTML fallback builds a list, so a reply with
        // any other next value returns null.
        ArrayList<PlayItem> playItems = null;

        ParseErrorListener localErrorListener = errorListener == null ? new EmptyParseListener() : errorListener;

        String appVer = DeviceInfo.getAppVersionName(context);
        String osVer = Build.VERSION.RELEASE;
        String mac = NetworkUtils.getMacAddress(context);

        try {
            // The stored UUID is sent in the imei field and the MAC address in the mac field,
            // along with the device details.
            String uuid = UUIDDatabaseHelper.getInstance(context).getUUID();
            Bundle parameters = new Bundle();
            parameters.putString("device", Build.MODEL);
            parameters.putString("osv", osVer);
            parameters.putString("sv", appVer);
            parameters.putString("platform", platform);
            parameters.putString("channel", language);
            parameters.putString("url", DacSender.encodeRequest(url));
            parameters.putString("site", "" + site);
            parameters.putString("extid", extId);
            parameters.putString("action", action);
            parameters.putString("mac", mac);
            parameters.putString("imei", uuid);
            parameters.putString("step", step);
            // data is posted as given; recursive calls pass an already encoded JSON array here.
            parameters.putString("data", data);
            parameters.putString("ver", "0");
            parameters.putString("type", xPlayerAgent);
            String theResponse = HttpUtils.httpPost(
                    moreApiUrl, parameters).getData();
            JSONObject jsonObject = new JSONObject(theResponse);
            boolean result = jsonObject.optBoolean("result");
            if (result) {
                String next = jsonObject.optString("next");
                // A "query" answer lists API URLs the client must fetch itself and send back for
                // another round.
                if ("query".equals(next)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("query");
                    JSONArray apiUrls = new JSONArray();
                    String parseUrl = null;

                    Map<String, String> headers = parseHeaders(jsonObject);

                    // Each entry becomes an object with the encoded apiurl and the encoded
                    // response body. Example: two entries yield an array of two objects, posted in
                    // one later round.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String apiUrl = jsonArray.getJSONObject(i).optString("apiurl");
                        // Every query request carries the headers from this reply's header object,
                        // if any.
                        String responseString = HttpUtils.httpGet(apiUrl, null, CONNECTION_TIMEOUT, true, headers).getData();
                        responseString = DacSender.encodeRequest(responseString);
                        // Overwritten on each pass, so only the last entry's parseurl is used as
                        // the next endpoint.
                        parseUrl = jsonArray.getJSONObject(i).optString("parseurl");

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("url", DacSender.encodeRequest(apiUrl));
                        jsonObject2.put("data", responseString);
                        apiUrls.put(jsonObject2);
                    }

                    String jsonStrings = apiUrls.toString();
                    // getString throws when step is missing, which is caught below as error 106
                    // with a null result.
                    step = jsonObject.getString("step");
                    jsonStrings = DacSender.encodeRequest(jsonStrings);

                    // An empty or missing parseurl keeps the current endpoint for the next round.
                    if (TextUtils.isEmpty(parseUrl)) {
                        parseUrl = moreApiUrl;
                    }
                    // The next round is posted to parseUrl with the new step and data; the header
                    // map is not forwarded.
                    return fetchPlayListDetailed(context, url, extId, site, ft, language, platform,
                            action, step, jsonStrings, localErrorListener, parseUrl, null, xPlayerAgent);
                } else if ("play".equals(next)) {
                    // The play object gives the default type, default format number, player type,
                    // a mayParse flag and separate lists for whole files and segments.
                    jsonObject = jsonObject.getJSONObject("play");
                    String defaultType = jsonObject.optString("defaulttype");
                    int defaultftNo = jsonObject.optInt("defaultft");
                    int playerType = jsonObject.optInt("playertype");
                    boolean mayParse = jsonObject.optBoolean("mayParse");
                    String moreapiUrl = jsonObject.optString("parseurl");

                    playItems = new ArrayList<PlayItem>();

                    ArrayList<PlayItem> m4uList = new ArrayList<PlayItem>();
                    // A missing or non-array field leaves the matching list empty, so absent lists
                    // simply add nothing.
                    if (jsonObject.optJSONArray("m4u") != null) {
                        m4uList = parseM4uList(jsonObject.getJSONArray("m4u"), 0, playerType,
                                mayParse, localErrorListener, site, extId);
                    }
                    ArrayList<PlayItem> m3uList = new ArrayList<PlayItem>();
                    if (jsonObject.optJSONArray("m3u") != null) {
                        m3uList = parseM4uList(jsonObject.getJSONArray("m3u"), 1, playerType,
                                mayParse, localErrorListener, site, extId);
                    }

                    ArrayList<PlayItem> segm4uList = new ArrayList<PlayItem>();
                    if (jsonObject.optJSONArray("segm4u") != null) {
                        // Segment entries get type 0 like m4u entries; parseSegmentList keeps only
                        // mp4 and flv segments.
                        segm4uList = parseSegmentList(jsonObject.getJSONArray("segm4u"), 0,
                                playerType, mayParse, localErrorListener, site, extId);
                    }

                    // M4U 优先
                    if ("mp4".equalsIgnoreCase(defaultType)) {
                        // With defaulttype "mp4" in any case, segmented items come first, then
                        // whole-file items, then m3u; any other default puts m3u first and
                        // segments last.
                        playItems.addAll(segm4uList);
                        playItems.addAll(m4uList);
                        playItems.addAll(m3uList);
                    } else {   // M3U 优先
                        playItems.addAll(m3uList);
                        playItems.addAll(m4uList);
                        playItems.addAll(segm4uList);
                    }
                }
            } else {
                // When the service rejects the request, the page itself is scraped for video tags.
                playItems = parseHtmlVideos(url, localErrorListener, site, extId);
            }
        } catch (Exception e) {
            // Any uncaught failure reports 106; the return value is whatever playItems held at
            // that point, usually null.
            localErrorListener.onError(106, "");
            LogUtils.error("---parse error: " + e);
        }
        return playItems;
    }

    /**
     * Scrapes src values from video tags in the page; the list keeps page order and is empty when
     * the fetch or scan fails before any match.
     */
    private static ArrayList<PlayItem> parseHtmlVideos(String webUrl, ParseErrorListener errorListener, int site, String extId) {
        ParseErrorListener localEorrorListener = errorListener != null ? errorListener : new EmptyParseListener();

        ArrayList<PlayItem> playItems = new ArrayList<PlayItem>();
        try {
            // get HTML
            StringBuffer webPage = new StringBuffer().append(HttpUtils.httpGet(webUrl, null).getData());
            /**
             * parse HTML
             */
            int start = webPage.indexOf("<video");
            // Each pass cuts the buffer to start at the current tag, reads the first src attribute
            // after it, and cuts past the tag start so the next search finds a later tag.
            while (start != -1) {
                PlayItem playItem = new PlayItem();
                playItem.site = site;
                playItem.extId = extId;
                webPage.delete(0, start);
                int srcStart = webPage.indexOf("src=\"");
                int srcEnd = webPage.indexOf("\"", srcStart + 5);
                // The URL runs from just after src=" to the next double quote; the offset 5 skips
                // the five characters of src=".
                String url = webPage.substring(srcStart + 5, srcEnd);
                playItem.setUrl(url);
                // Addresses containing .m3u8 get type 1; others keep the PlayItem default.
                if (url.contains(".m3u8")) {
                    playItem.setType(1);
                }
                playItems.add(playItem);
                // Cutting up to the first remaining double quote removes the current tag's
                // opening, so the loop always moves forward.
                webPage.delete(0, webPage.indexOf("\""));
                start = webPage.indexOf("<video");
            }
        } catch (Exception e) {
            localEorrorListener.onError(106, "");
            LogUtils.error(e.getMessage());
        }
        // When scraping finds anything, the page URL and first play URL are posted to virtualup
        // with an MD5 check value, and the reply is only logged.
        if (!playItems.isEmpty()) {
            Bundle parameters = new Bundle();
            parameters.putString("weburl", webUrl);
            String preUrl = playItems.get(0).getUrl();
            parameters.putString("playurl", preUrl);
            // The check is the 32-character MD5 of the page URL, a fixed string and the play URL
            // joined in that order.
            parameters.putString("check", MD5.MD5_32(webUrl + "@CHECK_SALT_PLACEHOLDER@" + preUrl));
            LogUtils.debug("theResponse:" + HttpUtils.httpPost(
                    "http://api.video.example/virtualup", parameters).getData());
        }
        return playItems;
    }

    /**
     * Builds one PlayItem per entry, copying its ft and url and tagging it with the given type,
     * player type, mayParse flag, site and extId.
     */
    private static ArrayList<PlayItem> parseM4uList(JSONArray jsonArray, int type, int playerType, boolean mayParse,
                                                    ParseErrorListener errorListener, int site, String extId) {
        ParseErrorListener localErrorListener = errorListener != null ? errorListener : new EmptyParseListener();

        ArrayList<PlayItem> playItems = new ArrayList<PlayItem>();
        if (jsonArray != null) {
            try {
                // A bad entry stops the loop; items built before it are still returned and 106 is
                // reported.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    PlayItem playItem = new PlayItem();
                    playItem.setFormat(jsonObject.optString("ft"));
                    playItem.setUrl(jsonObject.optString("url"));
                    playItem.setType(type);
                    playItem.setPlayerType(playerType);
                    playItem.mayParse = mayParse;
                    playItem.site = site;
                    playItem.extId = extId;
                    playItems.add(playItem);
                }
            } catch (Exception e) {
                localErrorListener.onError(106, "");
                LogUtils.error(e.getMessage());
            }
        }
        return playItems;
    }

    // Each value under "header" reads "Name:value"; it is split at the first colon.
    private static Map<String, String> parseHeaders(JSONObject obj) {
        // Ends as null when the reply has no header object or reading it fails, and as an empty
        // map when none of its values contain a colon.
        Map<String, String> map;
        try {
            JSONObject headerObj = obj.getJSONObject("header");
            Iterator<?> ite = headerObj.keys();
            map = new HashMap<String, String>();
            while (ite != null && ite.hasNext()) {
                String key = ite.next() + "";
                String value = headerObj.getString(key);
                int index = value.indexOf(":");
                // Values without a colon are skipped; a later value with the same name replaces an
                // earlier one.
                if (index != -1) {
                    String newKey = value.substring(0, index);
                    String newValue = value.substring(index + 1);
                    map.put(newKey, newValue);
                }
            }
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    /**
     * Keeps only segment entries typed mp4 or flv, storing each entry's whole JSON in rawJson and
     * setting no URL, since the segment data lives in that JSON.
     */
    private static ArrayList<PlayItem> parseSegmentList(JSONArray jsonArray, int type, int playerType,
                                                        boolean mayParse, ParseErrorListener errorListener, int site, String extId) {
        ParseErrorListener localErrorListener = errorListener != null ? errorListener : new EmptyParseListener();

        ArrayList<PlayItem> playItems = new ArrayList<PlayItem>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String type_string = jsonObject.optString("type");
                    // Entries of any other type are dropped without an error.
                    if ("mp4".equals(type_string) || "flv".equals(type_string)) {
                        PlayItem playItem = new PlayItem();
                        playItem.setFormat(jsonObject.optString("ft"));
                        playItem.setType(type);
                        playItem.setPlayerType(playerType);
                        playItem.mayParse = mayParse;
                        playItem.fileType = jsonObject.optString("type");
                        playItem.rawJson = jsonObject.toString();
                        playItem.segment = true;
                        playItem.site = site;
                        playItem.extId = extId;
                        playItems.add(playItem);
                    }
                }
            } catch (Exception e) {
                // On failure the items collected so far are returned and 106 is reported.
                localErrorListener.onError(106, "");
                LogUtils.error(e.getMessage());
            }

        }
        return playItems;
    }

}
