/*
 * Static request helpers: an AppInfo filled with the saved login token and username, a six-digit
 * random code, an MD5 signature over username, password and code, and a four-digit year-month
 * string.
 */
package com.zalnera.android.data.model.credit;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.user.AppInfo;
import com.zalnera.android.util.MD5;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;

public class RequestUtils {

	public static AppInfo buildAuthRequest(Context context) {

		AppInfo baseInfo = new AppInfo(context);
		baseInfo.token = AccountPreferences.getLoginToken(context);
		baseInfo.username = AccountPreferences.getUsername(context);

		return baseInfo;
	}

	public static String generateRandomCode() {
		// r runs from 1 to 100000, so head is 0 to 10 and the result is always six digits: r =
		// 4321 gives head 0 and body 4321, hence 004321; r = 100000 gives 100000.
		int r = 1 + new Random().nextInt(100000);
		int head = r / 10000;
		String body = String.valueOf(r % 10000);
		int len = body.length();
		for (int i = 0; i < 4 - len; i++) {
			body = "0" + body;
		}
		if (head < 10) {
			body = "0" + head + body;
		} else {
			body = head + body;
		}
		return body;
	}

	/**
	 * MD5 signature of the URL-encoded "username$password$mycode".
	 */
	public static String buildSignature(String mycode, String password,	Context context) {
		// If encoding fails, the hash is taken over an empty string.
		String des = "";
		try {
			des = URLEncoder.encode(AccountPreferences.getUsername(context) + "$" + password + "$" + mycode, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return MD5.MD5_32(des);
	}

	public static String getYearMonth() {
		Date date = new Date();
		// getYear counts from 1900 and getMonth from 0, so a year value of 107 and month index 2
		// give 07 and 3, joined as 0703.
		int year = date.getYear() % 100;
		int month = date.getMonth() + 1;
		String sYear;
		String sMonth;
		if (year < 10) {
			sYear = "0" + year;
		} else {
			sYear = "" + year;
		}
		if (month < 10) {
			sMonth = sYear + "0" + month;
		} else {
			sMonth = sYear + month;
		}

		return sMonth;
	}
}
