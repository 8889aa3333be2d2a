/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as lowercase hex. The
 * 32-character methods hex-encode all sixteen digest bytes through byteToHex, and the 16-character
 * methods take the middle of that text. Failures are logged and yield null.
 */
package com.zalnera.android.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 获得MD5的16位校验值
	 * 
	 * @param str
	 * @return
	 */
	public static String MD5_16(String str) {
		String value = MD5_32(str);
		// Null or empty input gives null here rather than a digest.
		if (value == null)
			return null;
		// Characters 8 through 23 of the 32-character hex string, the middle eight digest bytes.
		return value.subSequence(8, 24).toString();

	}

	/**
	 * 获得MD5的16位校验值
	 * 
	 * @param bytes
	 * @return
	 */
	public static String MD5_16(byte[] bytes) {
		return MD5_32(bytes).subSequence(8, 24).toString();

	}

	/**
	 * 获得文件的MD5校验值
	 * 
	 * @param file
	 * @return
	 */
	public static String MD5_32(File file) {
		if (file == null)
			return null;

		String value = null;
		FileInputStream in = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The whole file is mapped read-only from offset 0 to its current length and digested
			// in one update.
			MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			md5.update(byteBuffer);
			StringBuffer sb = new StringBuffer();
			byte[] bytes = md5.digest();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(byteToHex(bytes[i]));
			}
			value = sb.toString();
		} catch (Exception e) {
			LogUtils.error("" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.error("" + e);
				}
			}
		}
		return value;
	}

	/**
	 * 获得字符串的MD5校验值
	 * 
	 * @param str
	 * @return
	 */
	public static String MD5_32(String str) {

		String value = null;

		if (TextUtils.isEmpty(str))
			return value;

		try {
			// Encodes as UTF-8 so the digest does not depend on the platform charset.
			value = MD5_32((str.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString(), e);
		}
		return value;
	}

	/**
	 * 获得字节数组的MD5校验值
	 * 
	 * @param bytes
	 * @return
	 */
	public static String MD5_32(byte[] bytes) {

		String value = null;

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuffer sb = new StringBuffer();
			md5.update(bytes);
			byte[] result = md5.digest();
			for (int i = 0; i < result.length; i++) {
				sb.append(byteToHex(result[i]));
			}
			value = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			LogUtils.error(e.toString(), e);
		}
		return value;
	}

	private static String byteToHex(byte b) {
		// Returns hex String representation of byte b
		char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		// Masking after the shift undoes sign extension: for byte 0xA5 (-91), b >> 4 is -6, and -6
		// & 0x0f is 10, giving "a", then b & 0x0f gives "5".
		char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };
		return new String(array);
	}

}
