package com.zalnera.android.util;

import com.zalnera.android.network.DateUtils;

import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** Now, as shown in error messages and log names. */
    public static String getLogDate() {
        return DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Seconds in a VAST duration "HH:MM:SS" (fractions of a second dropped); 0 when unreadable. */
    public static int getSeconds(String duration) {
        try {
            String[] parts = duration.trim().split(":");
            int seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + (int) Double.parseDouble(part);
            }
            return seconds;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isToday(long millis) {
        return DateUtils.isToday(millis);
    }

    public static boolean longerThanOneDay(long lastModified) {
        return System.currentTimeMillis() - lastModified > ONE_DAY;
    }

    /** A "yyyy-MM-dd" day. */
    public static Date strToDate(String day) {
        return DateUtils.stringToDate(day, "yyyy-MM-dd");
    }

    /** "H:MM:SS" for an hour or more, else "MM:SS". */
    public static String stringForHMS(int millis) {
        int total = millis / 1000;
        int hours = total / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, total / 60 % 60, total % 60);
        }
        return String.format(Locale.US, "%02d:%02d", total / 60 % 60, total % 60);
    }

    /** "MM:SS" (minutes may pass 59); signed puts "+" or "-" in front. */
    public static String stringForMS(long millis, boolean signed) {
        long total = Math.abs(millis) / 1000;
        String text = String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
        if (!signed) {
            return text;
        }
        return (millis < 0 ? "-" : "+") + text;
    }
}
