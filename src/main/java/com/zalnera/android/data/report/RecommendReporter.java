/*
 * Builds recommendation events, a show event for a channel view and a click event for a chosen
 * item, and sends them as URL-encoded GET requests. buildShowInfo and buildClickInfo both start
 * from fillCommonInfo, which sets the device, login, user type, version, platform and a default
 * sc, and then set the act and the event-specific fields. sendCompact and sendFull each start a
 * new thread whose run calls sendRecommendInfo with isSimplied true or false, and the compact form
 * leaves out the jump-through-vsc keys. The user type is cached in static fields shared by all
 * instances and refreshed at most every ten seconds.
 */
package com.zalnera.android.data.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.model.MediaVariant;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.data.way.ClientConfig;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.DeviceInfo;

import java.net.URLEncoder;
import java.util.List;

public class RecommendReporter {

	private Context context;
	/**
	 * Static, so the cache is shared by every instance, and it holds -1 until a config has been
	 * read.
	 */
	private static int cachedConfigValue = -1;
	/**
	 * Zero means the cache has never been refreshed, which forces the first lookup.
	 */
	private static long lastRefreshTime = 0;

	public RecommendReporter(Context ctx) {
		this.context = ctx;
	}

	private String joinVariantValues(SeriesInfo series) {
		// Returns an empty string for a null series or status 0, and otherwise joins the episode
		// sizes with commas, for example "3,5,8".
		if(series == null || series.getStatus() == 0) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		List<MediaVariant> list = series.getEpisodes();
		for(MediaVariant variant : list) {
			buffer.append(variant.getSize());
			buffer.append(",");
		}
		// Removes the trailing comma, which needs at least one episode, since deleteCharAt on an
		// empty buffer throws StringIndexOutOfBoundsException.
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * Appends key=value& for each field, sending null or empty values as an empty value, then
	 * drops the final ampersand. The GET runs on the calling thread, and any exception, from
	 * encoding or the network, is caught and dropped, so a failed report leaves only a missing log
	 * line.
	 */
	final void sendRecommendInfo(RecommendInfo info, boolean isSimplied) {
		try {
			if(info != null) {
				StringBuilder sb = new StringBuilder(
						"http://plt.data.media.example/frontendrec/1.html");
				sb.append("?");
				sb.append("puid="
						+ (TextUtils.isEmpty(info.puid) ? "" : URLEncoder
								.encode(info.puid, "UTF-8")) + "&");
				sb.append("vip="
						+ (TextUtils.isEmpty(info.vip) ? "" : URLEncoder
								.encode(info.vip, "UTF-8")) + "&");
				sb.append("uid="
						+ (TextUtils.isEmpty(info.uid) ? "" : URLEncoder
								.encode(info.uid, "UTF-8")) + "&");
				// clamp the user type to 0..2
				int niid = ParseUtil.parseInt(info.ut,1);
		    	// ut is parsed with 1 as the second argument and then clamped, so a cached -1 is
		    	// sent as 0 and "5" is sent as 2.
		    	if(niid > 2){
					niid = 2;
				}else if(niid < 0){
					niid = 0;
				}
				sb.append("ut=" + niid + "&");
				sb.append("sv="
						+ (TextUtils.isEmpty(info.sv) ? "" : URLEncoder
								.encode(info.sv, "UTF-8")) + "&");
				sb.append("plt="
						+ (TextUtils.isEmpty(info.plt) ? "" : URLEncoder
								.encode(info.plt, "UTF-8")) + "&");
				sb.append("act="
						+ (TextUtils.isEmpty(info.act) ? "" : URLEncoder
								.encode(info.act, "UTF-8")) + "&");
				sb.append("sc="
						+ (TextUtils.isEmpty(info.sc) ? "" : URLEncoder
								.encode(info.sc, "UTF-8")) + "&");
				sb.append("chnCurID="
						+ (TextUtils.isEmpty(info.chnCurId) ? "" : URLEncoder
								.encode(info.chnCurId, "UTF-8")) + "&");
				sb.append("chnCurTitle="
						+ (TextUtils.isEmpty(info.chnCurTitle) ? "" : URLEncoder
								.encode(info.chnCurTitle, "UTF-8")) + "&");
				sb.append("uuid="
						+ (TextUtils.isEmpty(info.uuid) ? "" : URLEncoder
								.encode(info.uuid, "UTF-8")) + "&");
				// Only the full form adds these seven keys.
				if(!isSimplied) {
					sb.append("jump="
							+ (TextUtils.isEmpty(info.jump) ? "" : URLEncoder
									.encode(info.jump, "UTF-8")) + "&");
					sb.append("chn="
							+ (TextUtils.isEmpty(info.chn) ? "" : URLEncoder
									.encode(info.chn, "UTF-8")) + "&");
					sb.append("title="
							+ (TextUtils.isEmpty(info.title) ? "" : URLEncoder
									.encode(info.title, "UTF-8")) + "&");
					sb.append("chnAll="
							+ (TextUtils.isEmpty(info.chnAll) ? "" : URLEncoder
									.encode(info.chnAll, "UTF-8")) + "&");
					sb.append("chnNum="
							+ (TextUtils.isEmpty(info.chnNum) ? "" : URLEncoder
									.encode(info.chnNum, "UTF-8")) + "&");
					sb.append("rk="
							+ (TextUtils.isEmpty(info.rk) ? "" : URLEncoder
									.encode(info.rk, "UTF-8")) + "&");
					sb.append("al="
							+ (TextUtils.isEmpty(info.al) ? "" : URLEncoder
									.encode(info.al, "UTF-8")) + "&");
					sb.append("vsc="
							+ (TextUtils.isEmpty(info.vsc) ? "" : URLEncoder
									.encode(info.vsc, "UTF-8")) + "&");
				}
				// Drops the last '&', which always exists because every key above ends with one.
				sb.deleteCharAt(sb.length() - 1);
				LogUtils.info("recommend dac response code->"+HttpUtils.httpGet(sb.toString(), null).getData());
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * series and variant are dereferenced and must be non-null. The given sc replaces the "4" from
	 * fillCommonInfo, uuid receives the series title, chnNum the series status and vsc the literal
	 * text "null".
	 */
	public RecommendInfo buildClickInfo(SeriesInfo series, MediaVariant variant, int rank, int sc) {
		RecommendInfoBuilder builder = new RecommendInfoBuilder();
		fillCommonInfo(builder);
		builder.setAct("clkd");
		builder.setJump("2");
		builder.setSc(sc + "");
		builder.setChn(String.valueOf(variant.getSize()));
		builder.setTitle(variant.getTitle());
		builder.setChnAll(joinVariantValues(series));
		builder.setChnNum(String.valueOf(series.getStatus()));
		builder.setChnCurId("");
		builder.setChnCurTitle("");
		builder.setUuid(series.getTitle());
		builder.setRk(rank+"");
		builder.setAl(variant.getId());
		builder.setVsc("null");
		return builder.build();
	}
	
	
	/**
	 * The given sc replaces the default "4", and the click-only fields stay unset, so a full send
	 * of this info transmits them as empty values.
	 */
	public RecommendInfo buildShowInfo(String currentChannelId, String currentChannelTitle, String uuid, int sc) {
		RecommendInfoBuilder builder = new RecommendInfoBuilder();
		fillCommonInfo(builder);
		builder.setAct("show");
		builder.setSc(sc+"");
		builder.setChnCurId(currentChannelId);
		builder.setChnCurTitle(currentChannelTitle);
		builder.setUuid(uuid);
		return builder.build();
	}
	
	/**
	 * puid is always the IMEI, vip is 0 when logged out, 1 for a logged-in non-VIP and 2 for a
	 * VIP, and uid is the username when logged in or the IMEI otherwise.
	 */
	private void fillCommonInfo(RecommendInfoBuilder builder) {
		builder.setPuid(DeviceInfo.getIMEI(context));
		if(AccountPreferences.getLogin(context)) {
			//if member, check if vip
			if(AccountPreferences.isVip(context)) {
				builder.setVip("2");
			}else {
				builder.setVip("1");
			}
			builder.setUid(AccountPreferences.getUsername(context));
		}else {
			builder.setVip("0");
			builder.setUid(DeviceInfo.getIMEI(context));
		}
		
		builder.setUt(getCachedConfigValue()+"");
		builder.setSv(DataCommon.getVersionName(context));
		
		builder.setPlt(getPlatformTag());
		builder.setSc("4");
	}

	private int getCachedConfigValue() {
		// Refreshes when never loaded or when more than 10000 ms of elapsedRealtime have passed;
		// the timestamp is updated even when the config is null, so the old value is kept for
		// another ten seconds.
		if(lastRefreshTime == 0 || SystemClock.elapsedRealtime() - lastRefreshTime > 10000) {
			lastRefreshTime = SystemClock.elapsedRealtime();
			ClientConfig clientConfig = AppDatabase.getInstance(context).getClientConfig();
			if(clientConfig != null) {
				cachedConfigValue = clientConfig.userType;
			}
		}
		return cachedConfigValue;
	}

	public String getPlatformTag() {

		String plat;
		// Maps the global platform to a short tag, and any platform not listed falls to "unknown".
		switch(DataCommon.platform) {
		case ANDROID_PHONE:
		case ANDROID3:
		case IPHONE3:
			plat = "aph";
			break;
		case ANDROID_TV:
		case ANDROID_TV3:
		case SILVERLIGHT:
		case HONEY:
			plat = "atv";
			break;
		case ANDROID_PAD:
			plat = "apd";
			break;
		case PPBOX:
			plat = "box";
			break;
		default:
			plat = "unknown";
			break;
		}

		return plat;
	}

	/**
	 * Each call starts a new thread, so the report is sent without blocking the caller.
	 */
	public void sendCompact(RecommendInfo info) {
		new CompactRecommendThread(this, info).start();
	}

	public void sendFull(RecommendInfo info) {
		new FullRecommendThread(this, info).start();
	}
}
