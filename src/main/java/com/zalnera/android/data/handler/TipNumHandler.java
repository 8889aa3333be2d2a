/*
 * Fetches a user's tip count over HTTP and reads it from a callback-wrapped reply instead of
 * parsing XML. fetch delegates to fetchTipNum, which builds the URL from the Bundle, reads the
 * whole response, extracts the number with parseCount and records the request's duration and
 * success. The SAX overrides only forward to the base class.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TipNumHandler extends BaseHandler {

	public TipNumHandler(Bundle param) {
		super(param);
	}

	int parseCount(String data) {
		// Replies without "callback" give 0. Because the first group is greedy, the capture is the
		// text inside the last "(" before the final ")": "callback(7)" yields 7. Integer.valueOf
		// throws NumberFormatException when that text is not an integer.
		if (data.contains("callback")) {
			Pattern pattern = Pattern.compile(".+\\((.+)\\)"); //匹配callback(...)
			Matcher matcher = pattern.matcher(data);
			if (matcher.find()) {
				return Integer.valueOf(matcher.group(1));

			}
		}
		return 0;
	}

	@Override
	public String buildUrl() {
		StringBuffer extendPath = new StringBuffer("http://tips.passport.example/getUsertipNum.do");
		if (null != param) {
			int i = 0;
			// Every Bundle entry becomes a query parameter, the first prefixed with "?" and the
			// rest with "&", in the Bundle's key order; values are not URL encoded. An empty or
			// null Bundle leaves the base URL unchanged.
			for (String key : ((Bundle) param).keySet()) {
				if (i == 0) {
					extendPath.append("?");
				} else {
					extendPath.append("&");
				}

				extendPath.append(key + "=" + ((Bundle) param).getString(key));
				i++;
			}
		}
		return extendPath.toString().trim();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
	}

	@Override
	public Object fetch() throws ParserConfigurationException, SAXException, IOException {
		return fetchTipNum();
	}

	public Integer fetchTipNum() throws ParserConfigurationException, IOException {

		InputStream stream = null;
		HttpURLConnection conn = null;
		try {
			String requestUrl = buildUrl();
			LogUtils.error("url:" + requestUrl);
			conn = (HttpURLConnection) UnicomHttpUtil.getConntion(requestUrl, appContext);
			conn.setDoInput(true);
			// Both connecting and reading give up after 30 seconds.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.connect();
			DataLog.logError("BaseXmlHandler", "conn.getResponseCode():" + conn.getResponseCode());
			stream = conn.getInputStream();
			String data = readStream(stream);
			DataLog.logError("TipNumHandler", data);
			conn.disconnect();
			result = parseCount(data);
			return (Integer) result;
		} finally {
			// Success means result is non-null; on the normal path parseCount has already assigned
			// it before this runs.
			duration.setSuccess((null != result));
			DacSender.recordDuration(requestType, duration);
			// Close happens here only when an input stream was obtained; disconnect whenever a connection exists.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LogUtils.error(e.toString().trim(), e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
