/*
 * String codes, one per ad event or format: init, pause, banner, interstitial, postroll, splash,
 * overlay and preroll.
 */
package com.zalnera.android.ad;

public class AdCodes {

	public static String CODE_INIT="300001";
	public static String CODE_PAUSE="300003";
	public static String CODE_BANNER="500011";
	public static String CODE_INTERSTITIAL="500066";
	public static String CODE_POSTROLL="500067";
	public static String CODE_SPLASH="500070";
	public static String CODE_OVERLAY="300008";
	public static String CODE_PREROLL="300002";
	
}
