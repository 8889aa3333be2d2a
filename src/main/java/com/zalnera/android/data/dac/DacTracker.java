/*
 * Builds report URLs from a PlayIdRequest. DacSender produces a default URL, and everything after
 * its first "?" is URL-encoded as one UTF-8 value and appended to the caller's host. startAsync
 * sends that URL on a new SendRequestThread, while buildUrl only returns it.
 */
package com.zalnera.android.data.dac;

import android.content.Context;

import com.zalnera.android.ad.SendRequestThread;
import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.report.PlayIdRequest;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DacTracker {
	private DacTracker(Context context) {
		this.context = context;
	}

	public static DacTracker from(Context context) {
		// Only the application context is kept, so the tracker does not retain an Activity passed
		// in.
		return new DacTracker(context.getApplicationContext());
	}

	private Context context;

	public void startAsync(String host, PlayIdRequest _r) {
		if (host == null || _r == null) {
			return;
		}
		DacSender dacSender = DacSender.create(context);
		String url = dacSender.buildDefaultUrl(_r);

		LogUtils.error("dac jar 返回:"+url);

		// With no "?" in the URL, indexOf gives -1 and substring(0) keeps the whole URL. The
		// separators are encoded too: query "a=1&b=2" becomes host + "a%3D1%26b%3D2".
		int index = url.indexOf("?");
		String stfr = url.substring(index + 1);
		LogUtils.error(host + stfr);
		try {
			SendRequestThread msr = new SendRequestThread(host
					+ URLEncoder.encode(stfr, "UTF-8"));

			msr.start();
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString(), e);
		}

	}

	public String buildUrl(String host, PlayIdRequest _r) {
		String ret = null;
		// A null host or request yields null, as does an encoding failure.
		if (host == null || _r == null) {
			return null;
		}
		DacSender dacSender = DacSender.create(context);
		String url = dacSender.buildDefaultUrl(_r);
		
		LogUtils.error("dac jar 返回:"+url);

		int index = url.indexOf("?");
		String stfr = url.substring(index + 1);
		try {
			ret = host + URLEncoder.encode(stfr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString(), e);
		}
		return ret;
	}
}
