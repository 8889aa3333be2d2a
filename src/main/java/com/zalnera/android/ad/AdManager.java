/*
 * Fetches ad policy XML, turns it into a per-slot AdConfig, then asks the ad server for VAST or
 * JSON ad lists and turns the replies into VastAd or AdData objects. The policy goes through
 * fetchCachedPolicy, which keeps one copy per URL on external storage for a day and fetches it
 * over HTTP otherwise. requestAd gates a slot on that policy, and the AdConfig it returns feeds
 * requestVastAds. For each parsed ad, requestVastAds calls resolveWrapper and then resolveAd; the
 * order matters because resolveAd reads the wrapped ad that resolveWrapper stores. The only
 * instance state is the Context, which the device-info, HTTP and cookie calls use.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.ad.vast.AdStrategyParser;
import com.zalnera.android.ad.vast.PolicyManager;
import com.zalnera.android.ad.vast.VastParser;
import com.zalnera.android.ad.vast.model.AdConfig;
import com.zalnera.android.ad.vast.model.AdContainer;
import com.zalnera.android.ad.vast.model.AdExtension;
import com.zalnera.android.ad.vast.model.AdInline;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.AdPod;
import com.zalnera.android.ad.vast.model.AdType;
import com.zalnera.android.ad.vast.model.CreativeExtension;
import com.zalnera.android.ad.vast.model.MediaFile;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastWrapper;
import com.zalnera.android.ad.vast.log.ErrorLogBuilder;
import com.zalnera.android.ad.vast.log.ErrorLogUtil;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.DnsTest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.TimeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad manager
 */
public class AdManager {

	private static final String TAG = AdManager.class.getSimpleName();

	/**
	 * Set once by the constructor and passed to every device, account, cookie and HTTP helper; the
	 * static methods take their own Context instead.
	 */
	private Context context;

	private AdManager(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new instance on each call; nothing is cached or shared between instances.
	 */
	public static AdManager create(Context context) {
		return new AdManager(context);
	}

	/**
	 * request AD config data from the ad policy
	 */
	public static AdConfig fetchVastAd(Context context, String slotId, long timestamp, long loadedAt)
			throws ClientProtocolException, IOException {

		// The pause slot skips the policy and gets a fresh AdConfig holding only the default
		// params. Every other slot needs a policy string: a null policy yields a null config, and
		// otherwise AdStrategyParser resolves the config from the slot, both timestamps and the
		// XML.
		AdConfig config = null;
		if (slotId.equals(AdCodes.CODE_PAUSE)) {
			config = new AdConfig();
			config.params = AdStrategyParser.defaultParams;
		} else {
			String xmlStr = PolicyManager.getInstance().getPolicy(context);
			if (xmlStr == null) {
				config = null;
			} else {
				AdStrategyParser parser = new AdStrategyParser(timestamp, loadedAt, slotId, xmlStr);
				config = parser.resolve();
			}
		}
		return config;
	}

	public static String fetchPolicy(Context context, String url) throws ClientProtocolException, IOException {
		// Starts as an empty string, so a missing response or missing data returns "" rather than
		// null.
		String responseContent = "";
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("user-agent", NetworkUtils.USER_AGENT);
		BaseLocalModel model = HttpUtils.httpGet(context, url, null, 5000, true, headerMap, true, null, null, 0, false);
		if (model != null && model.getData() != null) {
			responseContent = model.getData();
		}
		return responseContent;
	}

	public static String fetchPolicyToFile(Context context, String url, File savedPolicyFile)
			throws ClientProtocolException, IOException {
		// The result can be the fresh response, the saved file's text, or null when neither a
		// usable response nor a saved file exists.
		String responseContent = null;
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("user-agent", NetworkUtils.USER_AGENT);
		BaseLocalModel model = HttpUtils.httpGet(context, url, null, 30000, true, headerMap, true, null, null, 0, false);
		if (model != null && model.getData() != null) {
			responseContent = model.getData();
		} else {
			// An empty string keeps the contains check below from failing on a missing response.
			responseContent = "";
		}

		// A response counts as a policy only if it contains the text "Policy". When it does not,
		// the saved file is returned even if it is older than a day, so a failed refresh falls
		// back to the last good copy.
		if (responseContent.contains("Policy") == false) {
			// response is not a valid policy, fall back to the saved file
			if (savedPolicyFile.exists()) {
				responseContent = readFile(savedPolicyFile);
			} else {
				responseContent = null;
			}
		} else {
			// Overwrites the saved file with the new policy, which also updates its modification
			// time and restarts the one-day window in fetchCachedPolicy.
			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(savedPolicyFile), "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(responseContent);
			bw.close();
		}
		return responseContent;
	}

	/**
	 * Reads the file as UTF-8 and joins the lines with no separator, so "a\nb" comes back as "ab"
	 * and an empty file gives "". The reader is closed when readLine reports the end of input.
	 */
	public static String readFile(File policyFile) throws IOException {
		String result = "";
		InputStreamReader isr2 = new InputStreamReader(new FileInputStream(policyFile), "UTF-8");
		BufferedReader br = new BufferedReader(isr2);
		while (true) {
			String line = br.readLine();
			if (line == null) {
				isr2.close();
				return result;
			}
			result = (new StringBuilder(String.valueOf(result))).append(line).toString();
		}
	}

	/**
	 * Only the first ad of the response is inspected. For an inline ad it returns the ads of its
	 * container's first pod, and for a wrapper the ads of the wrapper's first pod. It returns the
	 * list the pod hands back from getAds, and an empty list when anything along the way is null
	 * or empty. resolveAd matches these ads to top-level ads by position.
	 */
	private List<VastAd> extractWrappedAds(ArrayList<VastAd> ads) {
		ArrayList<VastAd> wrappedAds = new ArrayList<VastAd>();
		if (ads == null || ads.isEmpty())
			return wrappedAds;

		VastAd vastAd = ads.get(0);
		if (vastAd.getType() == AdType.INLINE) {
			AdContainer container = vastAd.getAdContainer();
			if (container == null || container.getPods() == null || container.getPods().isEmpty())
				return wrappedAds;

			AdPod pod = container.getPods().get(0);
			return pod.getAds();
		} else if (vastAd.getType() == AdType.WRAPPER) {
			VastWrapper wap = vastAd.getWrapper();
			if (wap == null || wap.getPods() == null || wap.getPods().isEmpty() == true)
				return wrappedAds;

			AdPod pod = wap.getPods().get(0);
			return pod.getAds();
		}

		return wrappedAds;
	}

	/**
	 * Copies the first extension's inline data into the ad's own fields. For a wrapper it also
	 * copies the inline data of the wrapped ad that resolveWrapper attached. It then picks the
	 * material type and may link the pod ad at the same index as nextAd. Any exception is logged
	 * and swallowed, so the ad keeps whatever fields were set before the failure.
	 */
	private void resolveAd(VastAd ad, List<VastAd> wrappedAds, int index, boolean wrapper) {

		MediaFile mediaFile = null;
		int duration = 0;
		int index2 = index;
		// A provisional index; requestVastAds overwrites it with the ad's position after
		// filtering.
		ad.index = index2;
		ad.wrapped = wrapper;
		VastAd nextAd = null;
		try {
			if (ad.getType() == AdType.INLINE && ad.getAdContainer() != null) {
				List<String> trackUrls = ad.getAdContainer().getTrackingUrls();
				if (trackUrls != null && !trackUrls.isEmpty()) {
					ad.trackingUrls.addAll(trackUrls);
				}

				List<AdExtension> extensions = ad.getAdContainer().getExtensions();
				if (extensions != null && !extensions.isEmpty()) {
					// Only the first extension and its first media file are used; without a media
					// file the ad gets no URLs or creative values from this branch.
					AdExtension extension = extensions.get(0);
					AdInline adinline = extension.getAdInline();
					if (adinline != null && adinline.getMediaFiles() != null && !adinline.getMediaFiles().isEmpty()) {
						mediaFile = adinline.getMediaFiles().get(0);
						if (adinline.getDuration() != null) {
							// Duration stays 0 when the inline has none; the 15-second default is
							// applied only when a next ad is linked.
							duration = TimeUtil.getSeconds(adinline.getDuration());
						}

						ad.impressionUrls.addAll(adinline.getImpressionUrls());
						ad.errorUrls.addAll(adinline.getErrorUrls());
						ad.clickUrls.addAll(adinline.getClickUrls());
						copyPlayback(ad, adinline);

						// These values overwrite earlier ones. ad.fallback is set here, so this
						// must run before the nextAd check below reads it.
						if (adinline.getCreativeExtensions() != null && !adinline.getCreativeExtensions().isEmpty()) {
							CreativeExtension creativeExtension = adinline.getCreativeExtensions().get(0);
							ad.skipOffset = creativeExtension.getSkipOffset();
							ad.pauseOffset = creativeExtension.getPauseOffset();
							ad.priority = creativeExtension.getPriority();
							ad.exclusion = creativeExtension.getExclusion();
							ad.fallback = creativeExtension.isFallback();
							ad.rank = creativeExtension.getRank();
						}
					}
				}

				// Only top-level ads (wrapper false) that are not fallbacks take the pod ad at
				// their own position; for example, the ad at index 1 gets wrappedAds.get(1), and
				// an index beyond the pod size gets none.
				if (wrappedAds != null && index < wrappedAds.size() && wrapper == false && ad.fallback == false) {
					nextAd = wrappedAds.get(index);
				}

			} else if (ad.getType() == AdType.WRAPPER && ad.getWrapper() != null) {

				List<String> trackUrls = ad.getWrapper().getTrackingUrls();
				if (trackUrls != null && !trackUrls.isEmpty()) {
					ad.trackingUrls.addAll(trackUrls);
				}

				List<AdExtension> extensions = ad.getWrapper().getExtensions();
				if (extensions != null && !extensions.isEmpty()) {
					AdExtension extension = extensions.get(0);
					AdInline adinline = extension.getAdInline();
					// A wrapper's own extension supplies URLs and creative values but never the
					// media file or duration; those come only from the wrapped ad below.
					if (adinline != null) {
						ad.impressionUrls.addAll(adinline.getImpressionUrls());
						ad.errorUrls.addAll(adinline.getErrorUrls());
						ad.clickUrls.addAll(adinline.getClickUrls());
						copyPlayback(ad, adinline);

						if (adinline.getCreativeExtensions() != null && !adinline.getCreativeExtensions().isEmpty()) {
							CreativeExtension creativeExtension = adinline.getCreativeExtensions().get(0);
							ad.skipOffset = creativeExtension.getSkipOffset();
							ad.pauseOffset = creativeExtension.getPauseOffset();
							ad.priority = creativeExtension.getPriority();
							ad.exclusion = creativeExtension.getExclusion();
							ad.fallback = creativeExtension.isFallback();
							ad.rank = creativeExtension.getRank();
						}
					}
				}

				// Set by resolveWrapper; if that was not called or the wrapped VAST failed to
				// parse, this is null and the wrapper ad ends up with no media file.
				VastAd ad2 = ad.getWrappedAd();
				if (ad2 != null && ad2.getAdContainer() != null) {
					List<String> trackUrls2 = ad2.getAdContainer().getTrackingUrls();
					if (trackUrls2 != null && !trackUrls2.isEmpty()) {
						ad.trackingUrls.addAll(trackUrls2);
					}

					List<AdExtension> extensions2 = ad2.getAdContainer().getExtensions();
					if (extensions2 != null && !extensions2.isEmpty()) {
						AdExtension extension = extensions2.get(0);
						AdInline adinline = extension.getAdInline();
						if (adinline != null && adinline.getMediaFiles() != null && !adinline.getMediaFiles().isEmpty()) {
							mediaFile = adinline.getMediaFiles().get(0);
							if (adinline.getDuration() != null) {
								duration = TimeUtil.getSeconds(adinline.getDuration());
							}

							ad.impressionUrls.addAll(adinline.getImpressionUrls());
							ad.errorUrls.addAll(adinline.getErrorUrls());
							ad.clickUrls.addAll(adinline.getClickUrls());
						// The lists from the wrapped ad are appended after the wrapper's, but the
						// mute, monitor, ignore-duration and controls values are replaced by the
						// wrapped ad's whenever it has creative extensions.
						copyPlayback(ad, adinline);
						}
					}
				}

				if (wrappedAds != null && index < wrappedAds.size() && wrapper == false && ad.fallback == false) {
					nextAd = wrappedAds.get(index);
				}
			}

			// The material type is only assigned when a media file was found; otherwise the ad
			// keeps its previous value.
			if (mediaFile != null) {
				ad.mediaFile = mediaFile;
				ad.duration = duration;

				// The image check runs first, so a URL that passes both the image and the MP4
				// checks counts as IMAGE; both checks also require URLUtil.isValidUrl to accept
				// it.
				if (mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl())
						&& AdUtils.isValidImgUrl(mediaFile.getUrl())) {
					ad.materialType = AdMaterialType.IMAGE;
				} else if (mediaFile != null && mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl())
						&& AdUtils.isValidMp4File(mediaFile.getUrl())) {
					ad.materialType = AdMaterialType.VIDEO;
				} else {
					ad.materialType = AdMaterialType.UNKNOWN;
				}
			}

			// A nonzero priority forces OTHER even when no media file was found, overriding the
			// type chosen above.
			if (ad.priority != 0) {
				ad.materialType = AdMaterialType.OTHER;
			}

			if (nextAd != null) {
				// Recursing with wrapper set to true keeps the next ad from linking its own next
				// ad, so chains are only one level deep.
				resolveAd(nextAd, wrappedAds, index, true);

				// The defaults are applied after the recursive call has filled nextAd.duration.
				if (ad.duration == 0) {
					ad.duration = 15;
				}

				if (nextAd.duration == 0) {
					nextAd.duration = 15;
				}

				// The next ad never runs longer than its main ad: main 10 and next 30 give next
				// 10; main 0 becomes 15, so a next of 20 also becomes 15.
				nextAd.duration = ad.duration > nextAd.duration ? nextAd.duration : ad.duration;

				ad.setNextAd(nextAd);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Copies what the playback side reads from the ad itself: tracking, click-throughs and the
	 * creative's mute, SDK marker, ignore-duration and controls. muted reads as "plays with sound"
	 * there.
	 */
	private static void copyPlayback(VastAd ad, AdInline adinline) {
		// Lists are appended, not replaced, so calling this for both a wrapper and its wrapped
		// inline keeps both sets.
		if (adinline.trackingEvents != null) ad.trackingEvents.addAll(adinline.trackingEvents);
		if (adinline.clickTrackings != null) ad.clickTrackings.addAll(adinline.clickTrackings);
		if (adinline.clickThroughs != null) ad.clickThroughs.addAll(adinline.clickThroughs);
		if (adinline.getCreativeExtensions() != null && !adinline.getCreativeExtensions().isEmpty()) {
			CreativeExtension creativeExtension = adinline.getCreativeExtensions().get(0);
			ad.muted = !creativeExtension.mute;
			// Assigned rather than appended, so the last creative extension copied decides this
			// value.
			ad.monitorUrls = creativeExtension.sdkMonitor;
			ad.ignoreDuration = creativeExtension.ignoreDuration;
			ad.controlsVisibility = creativeExtension.ui;
		}
	}

	public static String fetchDefaultPolicy(Context context) throws ClientProtocolException, IOException {
		// The release channel is appended without URL encoding, and the result goes through the
		// one-day file cache.
		StringBuffer sbURL = new StringBuffer("http://ad.example/policy/v1.0/app?format=xml&platform=aph");
		String channel = "&channel=" + DataService.getReleaseChannel();
		sbURL.append(channel);
		String url = sbURL.toString();
		LogUtils.error(url);

		return AdManager.fetchCachedPolicy(context, url);
	}

	/**
	 * Returns null only when a refresh fails and no saved file exists; otherwise it returns a
	 * string, possibly empty.
	 */
	public static String fetchCachedPolicy(Context context, String url) throws ClientProtocolException, IOException {
		String responseContent = "";
		// Without external storage there is no cache, so each call makes a fresh HTTP request.
		if (!AdUtils.existSdCard()) {
			responseContent = AdManager.fetchPolicy(context, url);
		} else {
			File dir = new File(DirectoryManager.VAST_AD_DIR);
			if (dir.exists() == false) {
				// The result of mkdirs is not checked; a directory that could not be created shows
				// up later as an IOException when the file is written.
				dir.mkdirs();
			}
			// The cache file is named by the 32-character MD5 of the full URL, so each distinct
			// URL, for example each release channel, gets its own copy.
			File savedPolicyFile = new File(DirectoryManager.VAST_AD_DIR + MD5.MD5_32(url));
			if (!savedPolicyFile.exists() || TimeUtil.longerThanOneDay(savedPolicyFile.lastModified())) {
				// if policy not exist or more then 24 hours, get the policy via http and save local
				responseContent = AdManager.fetchPolicyToFile(context, url, savedPolicyFile);
			} else {
				// read policy from local cache file
				responseContent = AdManager.readFile(savedPolicyFile);
			}
		}
		return responseContent;
	}

	/**
	 * Parses a JSON array of ad objects; entries that are not objects are skipped. A malformed
	 * array makes the JSONArray constructor throw out of this method.
	 */
	private ArrayList<AdData> parseAdList(String response) throws JSONException {
		ArrayList<AdData> adlist = new ArrayList<AdData>();
		JSONArray allArray = new JSONArray(response);
		if (allArray != null && allArray.length() > 0) {
			for (int i = 0; i < allArray.length(); i++) {
				JSONObject oneObject = allArray.optJSONObject(i);
				if (oneObject != null) {
					AdData ad = new AdData();
					try {
						// Keys are copied to the setters exactly as paired here; for example "tid"
						// goes to setUrl and "time" goes to setImageUrl.
						ad.setTrackUrl(oneObject.optString("close"));
						JSONObject js = oneObject.optJSONObject("extended");
						AdLink link = new AdLink();
						if (js != null) {
							String sdkName = js.optString("sdkName");
							if (!TextUtils.isEmpty(sdkName)) {
								link.url = sdkName;
							}
							String sdkMonitor = js.optString("SDKmonitor");
							if (!TextUtils.isEmpty(sdkMonitor)) {
								link.label = sdkMonitor;
							}
						}
						ad.setEndpoint(link);
						ad.setName(oneObject.optString("posid"));
						ad.setUrl(oneObject.optString("tid"));
						ad.setClickUrl(oneObject.optString("stat"));
						ad.setImageUrl(oneObject.optString("time"));
					} catch (Exception e) {
						LogUtils.error(e.toString(), e);
					}
					JSONArray materialArray = oneObject.optJSONArray("material");
					if (materialArray != null && materialArray.length() > 0) {
						JSONObject materialObject;
						for (int m = 0; m < materialArray.length(); m++) {
							// getJSONObject throws JSONException when an element is not an object,
							// which ends the whole parse rather than skipping the entry.
							materialObject = materialArray.getJSONObject(m);
							if (materialObject != null) {
								AdItem adItem = new AdItem();

								adItem.setTitle(materialObject.optString("src"));
								adItem.setDescription(materialObject.optString("link"));
								adItem.setWidth(ParseUtil.parseInt(materialObject.optString("width")));
								adItem.setHeight(ParseUtil.parseInt(materialObject.optString("height")));
								adItem.setTarget(materialObject.optString("expire"));
								adItem.setIconUrl(materialObject.optString("direction"));
								// Status depends on the "src" value: an image URL gives
								// STATE_SHOWN, an HTML URL gives STATE_DISMISSED, and anything
								// else keeps the default.
								if (!TextUtils.isEmpty(adItem.getTitle())) {
									if (AdUtils.isValidImgUrl(adItem.getTitle())) {
										adItem.status = AdState.STATE_SHOWN;
									} else if (AdUtils.isValidHtmlUrl(adItem.getTitle())) {
										adItem.status = AdState.STATE_DISMISSED;
									}
								}
								ad.getItems().add(adItem);
							}
						}
					}
					try {
						// getJSONObject throws when "monitor" is missing; the catch lets the ad be
						// added with no monitor element.
						JSONObject elementObject = oneObject.getJSONObject("monitor");
						if (elementObject != null) {
							AdMonitor element = new AdMonitor();
							element.click = elementObject.optString("click");
							element.end = elementObject.optString("end");
							element.start = elementObject.optString("start");
							ad.getElements().add(element);
						}
					} catch (Exception e) {
						LogUtils.error(e.toString(), e);
					}
					// Every object entry is added, even when some of its fields failed to parse.
					adlist.add(ad);
				}
			}
		}
		return adlist;
	}

	/**
	 * Returns a config only when the slot may show an ad. For an expired record it first needs the
	 * VAST host name to pass the DNS test. It then needs a config whose params are non-null and
	 * are not the no-strategy value. Any exception from the policy request yields null.
	 */
	public AdConfig requestAd(AdRecord adRecord) {
		final AdConfig ac;
		boolean havesdkad = false;
		final boolean isAdEexpired = adRecord.expired;
		if (isAdEexpired) {
			DnsTest dt = new DnsTest();
			havesdkad = dt.testDNS(Uri.parse("http://ad.example/delivery/vast/3.0draft/").getHost());
			if (!havesdkad)
				return null;
		}

		LogUtils.info("adlog: adParam :" + adRecord.getTimestamp() + "---" + adRecord.getLoadedAt());
		try {
			ac = requestVastAd(adRecord.getSlotId(), adRecord.getTimestamp(), adRecord.getLoadedAt());
		} catch (Exception e) {
			LogUtils.error("request vast ad policy error");
			return null;
		}

		if (ac == null) {
			return null;
		}

		final String params = ac.params;
		if (params == null || params.equals(AdStrategyParser.noStrategy)) {
			return null;
		}

		if (isAdEexpired) {
			// Expired records are also gated by probability: 0 or less never passes; 0.3 fails
			// when Math.random returns 0.5, since 0.5 > 0.3; 1 or more always passes.
			if (ac.probability <= 0) {
				return null;
			} else if (ac.probability < 1 && Math.random() > ac.probability) {
				return null;
			} else {
				LogUtils.debug("~~has local ad~~~");
			}
		}

		return ac;
	}

	/**
	 * Get the ad policy params.
	 */
	public AdConfig requestVastAd(String slotId, long timestamp, long loadedAt) throws ClientProtocolException,
			IOException {
		return fetchVastAd(context, slotId, timestamp, loadedAt);
	}

	/**
	 * Goes through fetchPolicy with no file cache and returns "" when the response has no data.
	 */
	public String fetchUrl(String url) throws ClientProtocolException, IOException {
		return AdManager.fetchPolicy(context, url);
	}

	/**
	 * Builds the JSON ad-list query from the request params and device details, fetches it and
	 * parses it. Returns null when the response has no data. Any failure, whether a missing
	 * position, a parse error or a reported error type, surfaces as a new Exception with no
	 * message or cause.
	 */
	public ArrayList<AdData> requestIpadAds(AdRequestParams params) throws Exception {
		ArrayList<AdData> list = null;
		StringBuffer sbURL = new StringBuffer("http://ad.example/delivery/ipadad");
		sbURL.append("?");
		if (params.getPosition() != null) {
			String pos = "pos=" + params.getPosition();
			sbURL.append(pos);
		} else {
			// The position is the only required parameter.
			throw new Exception();
		}
		if (params.getChannelId() != null) {
			// The channel and client values are appended without encoding, unlike the device
			// fields below.
			String chid = "&chid=" + params.getChannelId();
			sbURL.append(chid);
		}
		if (params.getClientId() != null) {
			String clid = "&clid=" + params.getClientId();
			sbURL.append(clid);
		}
		String dnt = "&dnt=0";
		sbURL.append(dnt);
		String did = "&did=" + DeviceInfo.getIMEI(context);
		sbURL.append(did);
		String carrier = "&carrier=" + DeviceInfo.getISP(context);
		sbURL.append(carrier);
		String platform = "&platform=32";
		sbURL.append(platform);
		try {
			String make = "&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
			sbURL.append(make);
			String language = "&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8");
			sbURL.append(language);
			String dpid = "&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8");
			sbURL.append(dpid);
			String model = "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
			sbURL.append(model);
			String ver = "&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8");
			sbURL.append(ver);
			String o = "&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8");
			sbURL.append(o);
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString());
		}
		String os = "&os=android";
		sbURL.append(os);
		String osv = "&osv=" + Build.VERSION.RELEASE;
		sbURL.append(osv);
		String connectiontype = "&connectiontype=" + NetworkUtils.getConnectionType(context);
		sbURL.append(connectiontype);
		String devicetype = "&devicetype=1";
		sbURL.append(devicetype);
		String mac = "&mac=" + NetworkUtils.getMacAddressPure(context);
		sbURL.append(mac);
		String js = "&js=1";
		sbURL.append(js);
		String flashver = "&flashver=";
		sbURL.append(flashver);
		if (AccountPreferences.getLogin(context)) {
			String username = "&username=" + Uri.encode(AccountPreferences.getUsername(context));
			sbURL.append(username);
		}
		// The value is height first, then width, for example 1920x1080.
		String resolution = "&resolution=" + DeviceInfo.getDisplayHeight(context) + "x"
				+ DeviceInfo.getDisplayWidth(context);
		sbURL.append(resolution);
		try {
			String url = sbURL.toString();
			String responseContent = null;
			BaseLocalModel model;
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user-agent", NetworkUtils.USER_AGENT);
			LogUtils.error(url);
			model = HttpUtils.httpGet(context, url, null,
					0, true, headerMap, true, null, null, 0, false);
			if (model != null && model.getData() != null) {
				responseContent = model.getData();
				list = this.parseAdList(responseContent);
			}
			LogUtils.error("responseContent:" + responseContent);

			// The response is parsed before this check, but the rethrow below discards the parsed
			// list. Error types 0, 4 and 2 throw; -1 and any other value let the list through.
			if (model != null && model.getExpType() != -1) {
				int type = model.getExpType();
				if (type == 0) {
					// connect time out.
					Log.i(TAG, "ConnectTimeoutException");
					throw new Exception();
				} else if (type == 4) {
					// read time out.
					Log.i(TAG, "SocketTimeoutException");
					throw new Exception();
				} else if (type == 2) {
					Log.i(TAG, "Exception");
					throw new Exception();
				}
			}

		} catch (Exception e) {
			Log.i(TAG, "Exception");
			throw new Exception();
		}
		return list;
	}

	/**
	 * Requests VAST ads for the slot, resolves wrappers and fallbacks, and returns the ads whose
	 * exclusion is 0. ac must not be null because its params are read at once. Any exception
	 * during the request or parse returns null.
	 */
	public ArrayList<VastAd> requestVastAds(String slotId, AdRecord adRecord, AdConfig ac) {

		ArrayList<VastAd> arrayList = null;
		final String params = ac.params;
		StringBuffer sbUrl = new StringBuffer("http://ad.example/delivery/vast/3.0draft/");
		sbUrl.append("?");
		String pos = "pos=" + slotId;
		sbUrl.append(pos);
		String vvid = "&vvid=" + adRecord.getCreativeId();
		sbUrl.append(vvid);
		String chid = "&chid=" + adRecord.getSourceUrl();
		sbUrl.append(chid);
		String clid = "&clid=" + adRecord.getTrackingId();
		sbUrl.append(clid);
		// The policy params are appended as a ready-made query fragment; requestAd already rejects
		// null params and the no-strategy value.
		String pluginParams = "&" + params;
		sbUrl.append(pluginParams);
		String platform = "&platform=32";
		sbUrl.append(platform);

		String latitude = "&latitude=" + AdLocation.getinstance().getLatitude();
		sbUrl.append(latitude);
		String longitude = "&longitude=" + AdLocation.getinstance().getLongitude();
		sbUrl.append(longitude);
		String accuracy = "&accuracy=" + AdLocation.getinstance().getAccuracy();
		sbUrl.append(accuracy);

		try {
			try {
				String bra = "&bra=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
				sbUrl.append(bra);
				String mod = "&mod=" + URLEncoder.encode(Build.MODEL, "UTF-8");
				sbUrl.append(mod);
				String ver = "&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8");
				sbUrl.append(ver);
				String o = "&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8");
				sbUrl.append(o);

				String make = "&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
				sbUrl.append(make);
				String language = "&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8");
				sbUrl.append(language);
				String dpid = "&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8");
				sbUrl.append(dpid);
				String model = "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
				sbUrl.append(model);

			} catch (UnsupportedEncodingException e) {
				LogUtils.error("encode vast url params error:" + e.toString());
			}

			String osver = "&osver=" + Build.VERSION.RELEASE;
			sbUrl.append(osver);
			String dnt = "&dnt=0";
			sbUrl.append(dnt);
			String did = "&did=" + DeviceInfo.getIMEI(context);
			sbUrl.append(did);
			String carrier = "&carrier=" + DeviceInfo.getISP(context);
			sbUrl.append(carrier);
			String os = "&os=android";
			sbUrl.append(os);
			String osv = "&osv=" + Build.VERSION.RELEASE;
			sbUrl.append(osv);
			String connectiontype = "&connectiontype=" + NetworkUtils.getConnectionType(context);
			sbUrl.append(connectiontype);
			String devicetype = "&devicetype=1";
			sbUrl.append(devicetype);
			String mac = "&mac=" + NetworkUtils.getMacAddressPure(context);
			sbUrl.append(mac);
			String js = "&js=1";
			sbUrl.append(js);
			String flashver = "&flashver=";
			sbUrl.append(flashver);
			// The record's timestamp is sent as vlen.
			sbUrl.append("&vlen=").append(adRecord.getTimestamp());
			if (AccountPreferences.getLogin(context)) {
				String username = "&username=" + Uri.encode(AccountPreferences.getUsername(context));
				sbUrl.append(username);
			}
			String resolution = "&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" + DeviceInfo.getDisplayWidth(context);
			sbUrl.append(resolution);

			String url = sbUrl.toString();
			LogUtils.info("adlog: ad url:" + url);
			// The raw response goes straight to VastParser; an empty reply still reaches the
			// parser.
			String result = fetchUrl(url);
			VastParser parser = new VastParser(result);
			final ArrayList<VastAd> arrayList2 = parser.parse();
			arrayList = arrayList2;
		} catch (ConnectTimeoutException e) {
			LogUtils.debug(e.toString());
		} catch (SocketTimeoutException e) {
			LogUtils.debug(e.toString());
		} catch (Exception e) {
			LogUtils.debug(e.toString());
		}

		if (arrayList == null) {
			return arrayList;
		}

		// Taken from the first ad before any resolution, so fallbacks are the first pod's ads in
		// their original order.
		List<VastAd> wrappedAds = extractWrappedAds(arrayList);
		for (int i = 0; i < arrayList.size(); i++) {
			VastAd ad = arrayList.get(i);
			LogUtils.debug("adlog: " + ad.getAdId());
			// resolveWrapper must run first, because resolveAd reads the wrapped ad it stores.
			resolveWrapper(ad, adRecord);
			resolveAd(ad, wrappedAds, i, false);
		}

		// keep only ads that are not excluded
		ArrayList<VastAd> filterAds = new ArrayList<VastAd>();
		for (int i = 0; i < arrayList.size(); i++) {
			VastAd ad = arrayList.get(i);
			// Ads with a nonzero exclusion are dropped after resolution; their fetches and
			// resolution still happened.
			if (ad.exclusion == 0) {
				filterAds.add(ad);
			}
		}

		// set all index;
		for (int i = 0; i < filterAds.size(); i++) {
			VastAd ad = filterAds.get(i);
			ad.index = i;
			if (ad.getNextAd() != null) {
				ad.getNextAd().index = i;
			}
		}
		return filterAds;
	}

	public ArrayList<AdData> requestIpadAdsByParams(String slotId, String channelId, String clientId) throws Exception {
		// The constructor takes channel, client and slot in that order, which differs from this
		// method's parameter order.
		AdRequestParams params = new AdRequestParams(channelId, clientId, slotId);
		return requestIpadAds(params);
	}

	/**
	 * For a wrapper, fetches its VAST URL, parses it and attaches the first parsed ad as the
	 * wrapped ad. It then recurses into the first ad of the wrapper's first pod, or of the
	 * container's first pod for a non-wrapper. Each nested wrapper costs one more network request.
	 */
	public void resolveWrapper(VastAd ad, AdRecord adRecord) {
		VastWrapper wrapper = ad.getWrapper();
		if (wrapper != null) {
			String vast_xml = "";
			String vastUrl = wrapper.getVastUrl();
			try {
				vast_xml = fetchUrl(vastUrl);
			} catch (Exception e) {
				// A failed fetch is reported through the error log only for the init slot, with
				// event type 3 and the ad cookie value as aci; other slots fail without a report.
				if (adRecord.getSlotId().equals(AdCodes.CODE_INIT)) {
					String adUid = CookieUtils.getCookieByKey(context, "http://ad.example/delivery/vast/3.0draft/",
							"aduid");
					ErrorLogUtil.sendErrorLog(new ErrorLogBuilder()
							.setAci(adUid)
							.setEventType(3)
							.setRequestUrl(vastUrl)
							.setAdId(ad.getAdId())
							.setVideoId(adRecord.getCreativeId())
							.setPlatform("aph")
							.setVersion(DeviceInfo.getAppVersionName(context))
							.setOsVersion(Build.VERSION.RELEASE)
							.getInfo());
				}
			}
			// Runs even after a failed fetch, when the content is still the empty string.
			VastParser parser = new VastParser(vast_xml);
			ArrayList<VastAd> arrayList = parser.parse();

			if (arrayList != null) {
				// Only the first parsed ad is kept as the wrapped ad.
				ad.setWrappedAd(arrayList.get(0));
			}

			List<AdPod> pods = wrapper.getPods();
			if (pods == null || pods.isEmpty() == true) {
				return;
			}

			AdPod pod = pods.get(0);
			List<VastAd> podAds = pod.getAds();
			if (podAds == null || podAds.isEmpty() == true) {
				return;
			}

			VastAd ad2 = podAds.get(0);
			LogUtils.debug("adlog: " + ad2.getAdId());
			resolveWrapper(ad2, adRecord);
		} else {
			AdContainer adContainer = ad.getAdContainer();
			if (adContainer == null) {
				return;
			}

			List<AdPod> adPods = adContainer.getPods();
			if (adPods == null || adPods.isEmpty()) {
				return;
			}

			AdPod adPod = adPods.get(0);
			List<VastAd> podAds = adPod.getAds();
			if (podAds == null || podAds.isEmpty() == true) {
				return;
			}

			VastAd ad2 = podAds.get(0);
			LogUtils.debug("adlog: " + ad2.getAdId());
			resolveWrapper(ad2, adRecord);
		}
	}

	/**
	 * Works like requestIpadAds but never throws. A missing slot returns an empty list, the
	 * record's extra text is sent as an encoded keyword, and failures are logged.
	 */
	public ArrayList<AdData> requestPageAds(AdRecord adRecord) {
		final ArrayList<AdData> list = new ArrayList<AdData>();
		StringBuffer sbURL = new StringBuffer("http://ad.example/delivery/ipadad");

		sbURL.append("?");
		if (adRecord.getSlotId() != null) {
			String pos = "pos=" + adRecord.getSlotId();
			sbURL.append(pos);
		} else {
			return list;
		}
		if (adRecord.getSourceUrl() != null) {
			String chid = "&chid=" + adRecord.getSourceUrl();
			sbURL.append(chid);
		}
		if (adRecord.getTrackingId() != null) {
			String clid = "&clid=" + adRecord.getTrackingId();
			sbURL.append(clid);
		}
		if (adRecord.getExtra() != null) {
			String searchKeyword = "&skeyword=" + Uri.encode(adRecord.getExtra());
			sbURL.append(searchKeyword);
		}
		String dnt = "&dnt=0";
		sbURL.append(dnt);
		String did = "&did=" + DeviceInfo.getIMEI(context);
		sbURL.append(did);
		String carrier = "&carrier=" + DeviceInfo.getISP(context);
		sbURL.append(carrier);
		String platform = "&platform=32";
		sbURL.append(platform);
		try {
			String make = "&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
			sbURL.append(make);
			String language = "&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8");
			sbURL.append(language);
			String dpid = "&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8");
			sbURL.append(dpid);
			String model = "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
			sbURL.append(model);
			String ver = "&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8");
			sbURL.append(ver);
			String o = "&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8");
			sbURL.append(o);
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString());
		}
		String os = "&os=android";
		sbURL.append(os);
		String osv = "&osv=" + Build.VERSION.RELEASE;
		sbURL.append(osv);
		String connectiontype = "&connectiontype=" + NetworkUtils.getConnectionType(context);
		sbURL.append(connectiontype);
		String devicetype = "&devicetype=1";
		sbURL.append(devicetype);
		String mac = "&mac=" + NetworkUtils.getMacAddressPure(context);
		sbURL.append(mac);
		String js = "&js=1";
		sbURL.append(js);
		String flashver = "&flashver=";
		sbURL.append(flashver);
		if (AccountPreferences.getLogin(context)) {
			sbURL.append("&username=" + Uri.encode(AccountPreferences.getUsername(context)));
		}
		String resolution = "&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" + DeviceInfo.getDisplayWidth(context);
		sbURL.append(resolution);

		try {
			String url = sbURL.toString();
			LogUtils.info("adlog: request page ad url: " + url);

			String responseContent = null;
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user-agent", NetworkUtils.USER_AGENT);

			BaseLocalModel model = HttpUtils.httpGet(context, url, null, 0, true, headerMap, true, null, null, 0, false);
			if (model != null && model.getData() != null) {
				responseContent = model.getData();
				// Parsed ads are added before the error type is checked, so an error raised below
				// still returns the ads already added.
				ArrayList<AdData> arrayList = parseAdList(responseContent);
				if (arrayList != null && arrayList.size() > 0) {
					list.addAll(arrayList);
				}
			}

			// Error types 0, 4 and 2 throw into the catch below, which logs the failure and leaves
			// the list as it is.
			if (model != null && model.getExpType() != -1) {
				int type = model.getExpType();
				if (type == 0) {
					// connect time out.
					Log.i(TAG, "ConnectTimeoutException");
					throw new Exception();
				} else if (type == 4) {
					// read time out.
					Log.i(TAG, "SocketTimeoutException");
					throw new Exception();
				} else if (type == 2) {
					Log.i(TAG, "Exception");
					throw new Exception();
				}
			}
		} catch (Exception e) {
			LogUtils.error("adlog: request page ad fails: " + e.getMessage());
		}

		return list;
	}
}
