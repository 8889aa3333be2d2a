/*
 * Builds loopback URLs that route a playlink through the media SDK's local HTTP or RTSP server,
 * with one builder per stream format. It also fetches media info and sends close requests through
 * that server. Each builder reads the current port from MediaSDK, URL-encodes the playlink as
 * UTF-8 and formats it into a query string. Any Throwable is logged and the method returns null,
 * so callers must check the result.
 */
package com.zalnera.androidphone.utils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.MediaSDK;

import java.net.URLEncoder;

public class PlayUrls {

	public static final String buildPpvodUrl(String taskid) {
		// Only formats the task id into a ppvod2 URI; no port or encoding is involved.
		String fullUrl = String.format("ppvod2:///%s", taskid);
		return fullUrl;
	}

	public static final String buildRecordM3u8Url(String playlink, String type) {
		String fullUrl = null;
		try {
			short port = MediaSDK.getPort("http");

			// String.valueOf turns a null playlink into the text "null" instead of throwing.
			StringBuilder pl = new StringBuilder(String.valueOf(playlink));
            // The type suffix is added before encoding, so it travels inside the encoded playlink
            // value rather than as a parameter of record.m3u8.
            pl.append("?type=").append("phone.android");
            String encodedPlaylink = URLEncoder.encode(pl.toString(), "utf-8");
			// Any type other than "mp4" or "flv" leaves _type null, which String.format writes as
			// the text "null".
			String _type = null;
			if("mp4".equals(type)) {
				_type = "vmp4s";
			} else if("flv".equals(type)) {
				_type = "vflvs";
			}
			fullUrl = String.format("http://127.0.0.1:%s/record.m3u8?type=%s&playlink=%s&mux.M3U8.segment_duration=5",
					port, _type, encodedPlaylink);
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return fullUrl;
	}

	public static final String buildPpvod2M3u8Url(String playlink) {
		String fullUrl = null;
		try {
			short port = MediaSDK.getPort("http");

			String encodedPlaylink = URLEncoder.encode(playlink, "utf-8");
			fullUrl = String.format("http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5",
					port, encodedPlaylink);
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return fullUrl;
	}

	private static String buildRtspUrl(String playlink, String type) {
		// A millisecond timestamp is appended before encoding so that repeated requests for the
		// same playlink differ. The "&" expects the playlink to already have a query: "a?x=1"
		// becomes "a?x=1&t=123", which is encoded as "a%3Fx%3D1%26t%3D123".
		playlink += "&t" + "=" + System.currentTimeMillis();
		String rtspUrl = null;
		try {
			short port = MediaSDK.getPort("rtsp");

			String encodedPlaylink = URLEncoder.encode(playlink, "utf-8");
			rtspUrl = String.format("rtsp://127.0.0.1:%s/play.es?type=%s&playlink=%s",
					port, type, encodedPlaylink);
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return rtspUrl;
	}

	public static final String buildRecordMp4Url(String playlink) {
		String fullUrl = null;
		try {
			short port = MediaSDK.getPort("http");

			String encodedPlaylink = URLEncoder.encode(playlink, "utf-8");
			fullUrl = String.format("http://127.0.0.1:%s/record.mp4?type=ppvod2&playlink=%s",
					port, encodedPlaylink);
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return fullUrl;
	}

	/**
	 * to build play.m3u8 url
	 */
	public static final String buildPlayM3u8Url(String playlink) {
		String fullUrl = null;
		try {
			short port = MediaSDK.getPort("http");

			String encodedPlaylink = URLEncoder.encode(playlink, "utf-8");
			fullUrl = String.format("http://127.0.0.1:%s/play.m3u8?type=zalnera3&playlink=%s", port, encodedPlaylink);
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return fullUrl;
	}

	/**
	 * Same RTSP builder as the other two wrappers; they differ only in the type parameter.
	 */
	public static String buildPpvod2PlayUrl(String playlink) {
		return buildRtspUrl(playlink, "ppvod2");
	}

	public static String buildZalnera3PlayUrl(String playlink) {
		return buildRtspUrl(playlink, "zalnera3");
	}

    public static String buildZalneraUnicomPlayUrl(String playlink) {
        return buildRtspUrl(playlink, "ppliveunicom");
    }

	public static final String fetchMediaInfo(String playlink) {
	    String response = null;
		try {
			short port = MediaSDK.getPort("http");

			String encodedPlaylink = URLEncoder.encode(playlink, "utf-8");
			String url = String.format("http://127.0.0.1:%s/mediainfo.mp4?type=ppvod2&playlink=%s",
                    port, encodedPlaylink);
			// This call can block for up to 60 seconds. Any exception while reading the response
			// is caught below, and the method then returns null.
			response = HttpUtils.httpGet(url, null, 60000).getData();
		} catch (Throwable t) {
			LogUtils.error(t.toString());
		}
		return response;
	}

	public static void sendCloseRequest(String serialNum) {
        // Returns at once; the request itself goes out about a second later on the new thread.
        new CloseRequestThread(serialNum).start();
	}

}
