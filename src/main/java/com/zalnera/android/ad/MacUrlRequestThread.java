/*
 * Background thread that sends one GET request to an ad URL after appending a suffix and replacing
 * a [@mac] placeholder with a hash of the device MAC address. The URL is validated before the
 * suffix is added, and any exception is logged, not thrown.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.webkit.URLUtil;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;

public class MacUrlRequestThread extends Thread {

	private String url;
	private String suffix;
	private Context context;

	public MacUrlRequestThread(Context context, String url, String suffix) {
		this.context = context;
		this.url = url;
		this.suffix = suffix;
	}

	public static String replaceMacPlaceholder(String url, Context context) {
		if (url.contains("[@mac]")) {
			int begin = url.indexOf("[@mac]");
			int end = begin + "[@mac]".length();
			String curl = new StringBuffer(url.substring(0, begin)).append(
					url.substring(end)).toString();
			String mac = NetworkUtils.getMacAddress(context);
			mac = MD5.MD5_32(mac);
			url = new StringBuffer(curl.substring(0, begin)).append(mac)
					.append(curl.substring(begin)).toString();
		}
		return url;
	}

	public void run() {
		try {
			if (url == null || !URLUtil.isValidUrl(url)) {
				return;
			}
			url = url + suffix;
			url = replaceMacPlaceholder(url, context);

			LogUtils.error(url);

			HttpUtils.httpGet(context, url, null, 30000, true, null, true, null,
					null,0,false);

		} catch (Exception e) {
			LogUtils.error(e.toString(),e);

		}
	}

}
