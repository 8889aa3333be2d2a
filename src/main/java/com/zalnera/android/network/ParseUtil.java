/*
 * Turns response text into int, long, float, double, boolean and Date values, catching every parse
 * failure and returning a default or null instead.
 */
package com.zalnera.android.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads numbers, flags and dates from response text; never throws, gives the default instead. */
public class ParseUtil {

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    /**
     * Null, empty or non-numeric text gives def; spaces are trimmed, so " 42 " gives 42 while
     * "4.2" gives def.
     */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * No default argument: any failure gives 0.
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * Only "true" in any letter case, after trimming, is true; null is false.
     */
    public static boolean parseBoolean(String s) {
        return s != null && Boolean.parseBoolean(s.trim());
    }

    /** null when the text does not match the pattern. */
    public static Date parseDate(String s, String pattern) {
        try {
            // The US locale means month and day names are read in English; null text or pattern
            // gives null.
            return new SimpleDateFormat(pattern, Locale.US).parse(s.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
