/*
 * Builds and dispatches ad error report URLs. buildErrorUrl turns an ErrorLogInfo into its query
 * string, scrambles it with encode under the class key and appends the result to the fixed prefix.
 * sendErrorLog hands the info to an ErrorLogSender on a new thread, so callers never wait on the
 * network.
 */
package com.zalnera.android.ad.vast.log;

import android.text.TextUtils;

/**
 * errorlog util class
 */
public class ErrorLogUtil {
	
	private static String errorUrlPrefix = "http://ads.data.example/err/1.html?";
	
	private static String keyString = "YOUR_ENCODING_KEY";
	
	/**
	 * An empty query yields an empty string instead of a bare prefix, and the sender logs that as
	 * a failed build.
	 */
	public static String buildErrorUrl(ErrorLogInfo info) {
		String queryString = info.toQueryString();
		return TextUtils.isEmpty(queryString) ? "" : errorUrlPrefix
				+ ErrorLogUtil.buildEncoded(queryString);
	}

	/**
	 * encode a url query string with the default key
	 * @param str queryString
	 * @return encoded string
	 */
	public static String buildEncoded(final String str) {
		return encode(str, keyString);
	}

	/**
	 * encode
	 * 
	 * @param src orig string
	 * @param key key
	 * @return encoded string
	 */
	public static String encode(final String src, final String key) {
		// First adds the key's char code to each source char, cycling through the key, then packs
		// the sums into base64-style 6-bit groups with '=' padding. Example: src "a" (97) with key
		// "b" (98) gives 195, then indices 48 and 48, so "ww==". Each sum must stay below 256 for
		// the indices to stay inside the 64-char table; two ASCII chars sum to at most 254. The
		// key must be non-empty when src is, since i % key_length divides by its length. An empty
		// src returns "".
		int delta_code = 0;
		int num_before = 0;
		int src_length = src.length();
		int key_length = key.length();
		String enc_str = "";
		String offcode = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"; // base64 alphabet
		for (int i = 0; i < src_length; i++) {
			delta_code = src.charAt(i);
			int codemodify = i % key_length;
			delta_code += key.charAt(codemodify);
			enc_str = new StringBuilder(String.valueOf(enc_str)).append((char) delta_code).toString();
		}
		if (!enc_str.matches("([^\0-\u00ff])")) { // skipped only when the result is a single non-Latin-1 character

			StringBuilder e = new StringBuilder();
			char left = 0;
			for (int n = 0; n < enc_str.length(); n++) {
				char code = enc_str.charAt(n);
				num_before = (n + 1) % 3;
				switch (num_before) {
					case 1:
						e.append(offcode.charAt(code >> 2));
						left = code;
						break;
					case 2:
						e.append(offcode.charAt(((left & 0x03) << 4) | (code >> 4)));
						left = code;
						break;
					case 0:
						e.append(offcode.charAt(((left & 0x0f) << 2) | (code >> 6)));
						e.append(offcode.charAt(code & 0x3f));
						break;
				}
			}
			// After the loop, num_before equals the length modulo 3. One leftover char adds two
			// symbols and "==", two leftover chars add one symbol and "=", and none adds nothing.
			if (num_before == 1) {
				e.append(offcode.charAt((left & 0x03) << 4)).append("==");
			} else {
				if (num_before == 2) {
					e.append(offcode.charAt((left & 0x0f) << 2)).append("=");
				}
			}
			return e.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * Starts a fresh thread for every call and returns no result, so a failure shows up only in
	 * the sender's log.
	 */
	public static void sendErrorLog(ErrorLogInfo info) {
		new Thread(new ErrorLogSender(info)).start();
	}
}
