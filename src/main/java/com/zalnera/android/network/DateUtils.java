package com.zalnera.android.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as the schedules and the play reports write them. */
public class DateUtils {

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** null when the text does not match the format. */
    public static Date stringToDate(String text, String format) {
        return ParseUtil.parseDate(text, format);
    }

    /** The text re-written in another format; null when it does not match the first. */
    public static String stringToString(String text, String inFormat, String outFormat) {
        Date date = stringToDate(text, inFormat);
        return date == null ? null : dateToString(date, outFormat);
    }

    /** The day dayOffset days from today (-1 is yesterday). */
    public static String stringFrom(int dayOffset, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        return dateToString(c.getTime(), format);
    }

    /** The time in UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String getUTCTimeString(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static boolean isInSameDay(Date a, Date b) {
        return dayIndex(a.getTime()) == dayIndex(b.getTime());
    }

    public static boolean isToday(long millis) {
        return dayIndex(millis) == dayIndex(System.currentTimeMillis());
    }

    public static boolean isYestoday(long millis) {
        return dayIndex(millis) == dayIndex(System.currentTimeMillis()) - 1;
    }

    public static boolean isTomorrow(long millis) {
        return dayIndex(millis) == dayIndex(System.currentTimeMillis()) + 1;
    }

    /** Days since the epoch in the local time zone. */
    private static long dayIndex(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (24L * 60 * 60 * 1000);
    }
}
