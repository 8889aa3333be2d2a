/*
 * Reads an HTML file from a path and works on the script tag that loads mraid.js: hasMraidScript
 * tests for such a tag, and injectMraidScript rewrites it to load mraid.js from the app assets.
 * Both treat a missing file as no content, returning false or an empty string.
 */
package com.zalnera.android.ad.mraid;

import com.zalnera.android.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.Charsets;

public class MraidHtmlUtils {
	
	public static boolean hasMraidScript(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		BufferedInputStream bis = null;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			bis = new BufferedInputStream(fs);
			String code = new String();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = bis.read(buffer)) != -1) {
				String codes = new String(buffer, 0, count, Charsets.UTF_8);
				code = code + codes;
			}
			// DOTALL标志符，使匹配可以跨行
			Pattern pattern = Pattern
					.compile("<script[\\s\\S]*src\\=\"mraid\\.js\"[\\s\\S]*></script>",
							Pattern.DOTALL);
			System.out.println(code);
			// The greedy [\s\S]* parts let a match run from the first "<script" to the last
			// "></script>", so a src="mraid.js" anywhere between them counts, even across other
			// tags.
			Matcher matcher = pattern.matcher(code);
			if (matcher.find()) {
				LogUtils.info("adlog: match it!!!");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or decode error is reported as no script.
			return false;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e1) {
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e1) {
				}
			}
		}
	 
	}
	
	public static String injectMraidScript(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		BufferedInputStream bis = null;
		FileInputStream fs = null;
		String code = new String();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			fs = new FileInputStream(file);
			bis = new BufferedInputStream(fs);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = bis.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding the whole byte buffer once keeps multi-byte UTF-8 characters intact where
			// they cross a 1024-byte read boundary.
			code = new String(out.toByteArray(), Charsets.UTF_8);
			// This replaces the single script tag whose src is "mraid.js", up to its closing
			// </script>, with one tag that loads mraid.js from the app assets. Text without a
			// match is returned unchanged.
			code = code
					.replaceFirst(
							"<script[^>]*src\\=\"mraid\\.js\"[^>]*>[\\s\\S]*?</script>",
							"<script src=\"file:///android_asset/mraid.js\" type=\"text/javascript\"></script>");
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, the bytes read so far are decoded and returned at the end without
			// the replacement.
			code = new String(out.toByteArray(), Charsets.UTF_8);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e1) {
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e1) {
				}
			}
		}
		return code;
	}

}
