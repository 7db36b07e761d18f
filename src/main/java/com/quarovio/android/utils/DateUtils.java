/*
 * Static helpers that turn epoch milliseconds, java.util.Date and date4j DateTime values into
 * text, and parse text back. All text output goes through the private format and parse helpers, so
 * every pattern uses Locale.CHINA and the device's default time zone. Methods that take a Context
 * read the device language to choose between the English and Chinese patterns. The duration
 * helpers work on plain minute or millisecond counts and build their text piece by piece.
 * isBehindTimeLimit compares the current time with the TIME_LIMIT constant.
 */
package com.quarovio.android.utils;

import android.content.Context;

import com.quarovio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Static date conversions between epoch milliseconds, java.util.Date, date4j DateTime and the
 * display formats of the app.
 */
public class DateUtils {

    /**
     * After this day the ordinary bottom menu replaces the New Year one.
     */
    private static final String TIME_LIMIT = "2017-02-11 00:00";

    /**
     * String resources ordered with Sunday first, so index 0 is Sunday; getWeekShortName maps
     * date4j's week day numbers 1 to 7 onto indices 0 to 6.
     */
    private static final int[] WEEK_NAMES = {R.string.Sunday, R.string.Monday, R.string.Tuesday, R.string.Wednesday,
            R.string.Thursday, R.string.Friday, R.string.Saturday};

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * threads. Locale.CHINA fixes the format symbols whatever the device language, and the default
     * time zone applies.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A parse failure becomes null, so callers test for null instead of catching ParseException;
     * dateFromString8 relies on this to try a second pattern.
     */
    private static Date parse(String pattern, String str) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Only the language of the current configuration counts, so every English region picks the
     * English pattern.
     */
    private static boolean isEnglish(Context context) {
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Today, without a time.
     */
    public static DateTime getCurrentDate() {
        return DateTime.today(TimeZone.getDefault());
    }

    /**
     * The start of the day (or the time given) in epoch milliseconds; 0 for no date.
     */
    public static long disposeDate(DateTime dateTime) {
        return dateTime == null ? 0 : dateTime.getMilliseconds(TimeZone.getDefault());
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateFromLong2(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDateFromLong3(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /**
     * yyyy年MM月dd日 HH:mm, or yyyy-MM-dd HH:mm in English.
     */
    public static String getDateFromLong5(long time, Context context) {
        return getDateFromLongYMDHM(time, context);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getDateFromLong7(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /**
     * MM月dd日
     */
    public static String getDateFromLong8(long time) {
        return format("MM月dd日", new Date(time));
    }

    /**
     * HH:mm
     */
    public static String getDateFromLongMMHH(long time) {
        return format("HH:mm", new Date(time));
    }

    /**
     * MM月dd日 HH:mm
     */
    public static String getDateFromLongTravel(long time) {
        return format("MM月dd日 HH:mm", new Date(time));
    }

    public static String getDateFromLongYMDHM(long time, Context context) {
        // Both patterns show the same fields; only the separators between them differ.
        return format(isEnglish(context) ? "yyyy-MM-dd HH:mm" : "yyyy年MM月dd日 HH:mm", new Date(time));
    }

    /**
     * The current time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getProcessTime() {
        return getDateFromLong2(System.currentTimeMillis());
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateWithTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * HH:mm
     */
    public static String formatDateWithTime7(Date date) {
        return format("HH:mm", date);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss, or a bare yyyy-MM-dd as its midnight; null when the text does not fit.
     */
    public static Date dateFromString(String str) {
        // Length alone picks the pattern: exactly ten characters is read as a date only, and any
        // other length goes to the full pattern with seconds.
        return parse(str != null && str.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", str);
    }

    /**
     * Parses yyyy-MM-dd HH:mm; null when the text does not fit.
     */
    public static Date dateFromString7(String str) {
        return parse("yyyy-MM-dd HH:mm", str);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss, falling back to yyyy-MM-dd HH:mm.
     */
    public static Date dateFromString8(String str) {
        Date date = dateFromString(str);
        // Text with minutes but no seconds fails the first pattern and returns null, so the
        // shorter pattern is tried; text that fits neither pattern still gives null.
        return date != null ? date : dateFromString7(str);
    }

    /**
     * MM月dd日
     */
    public static String shortDate(Date date) {
        return format("MM月dd日", date);
    }

    /**
     * MM月dd日, or MM-dd in English.
     */
    public static String shortDate(DateTime dateTime, Context context) {
        // These are date4j tokens, not SimpleDateFormat ones, so DD here is the day of the month.
        return dateTime.format(isEnglish(context) ? "MM-DD" : "MM月DD日");
    }

    /**
     * MM月dd日 HH:mm
     */
    public static String shortDate2(Date date) {
        return format("MM月dd日 HH:mm", date);
    }

    /**
     * The week day of a yyyy-MM-dd date.
     */
    public static String getWeek(Context context, String date) {
        return getWeekShortName(new DateTime(date), context);
    }

    public static String getWeekShortName(DateTime dateTime, Context context) {
        // date4j numbers the week days from 1 for Sunday to 7 for Saturday, hence the minus one;
        // for example, a Monday gives 2 and so index 1.
        return context.getString(WEEK_NAMES[dateTime.getWeekDay() - 1]);
    }

    /**
     * Minutes since midnight of an H:mm time, e.g. "7:30" gives 450.
     */
    public static int convertTimeStrToMinute(String time) {
        // Only the first two parts are read, so "7:30:15" also gives 450. Text without a colon
        // throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Minutes from the first H:mm time to the second, across midnight when the second is earlier.
     */
    public static int getMinuteBetweenTimes(String from, String to) {
        int minutes = convertTimeStrToMinute(to) - convertTimeStrToMinute(from);
        // A negative difference means the second time falls on the next day, so a full day of 1440
        // minutes is added. For example, 23:30 to 1:15 gives 75 - 1410 = -1335, then 105.
        return minutes < 0 ? minutes + 24 * 60 : minutes;
    }

    /**
     * A duration in minutes as hours and minutes, leaving out a zero part, e.g. 125 gives
     * "2小时5分" and 120 gives "2小时".
     */
    public static String zeroGoneConvertDuration(int minutes) {
        String text = "";
        if (minutes / 60 > 0) {
            text += minutes / 60 + "小时";
        }
        // The minutes part is also written when the whole duration is zero, so 0 gives "0分" rather
        // than an empty string.
        if (minutes % 60 > 0 || minutes == 0) {
            text += minutes % 60 + "分";
        }
        return text;
    }

    /**
     * A duration in milliseconds as days, hours and minutes, leaving out leading zero parts, e.g.
     * 9,000,000 gives "2小时30分钟".
     */
    public static String formatRemainingTime(long time) {
        long minutes = time / 60000;
        long days = minutes / (24 * 60);
        // Hours are taken modulo 24 because whole days are shown separately.
        long hours = minutes / 60 % 24;
        String text = "";
        if (days > 0) {
            text += days + "天";
        }
        // Once days are shown, the hours are written even when they are zero, so 86,400,000 ms
        // gives "1天0小时0分钟"; the minutes are always written.
        if (days > 0 || hours > 0) {
            text += hours + "小时";
        }
        return text + minutes % 60 + "分钟";
    }

    /**
     * True once the New Year season has passed.
     */
    public static boolean isBehindTimeLimit() {
        // The limit is parsed again on each call with the yyyy-MM-dd HH:mm pattern in the default
        // time zone. The comparison is strict, so the exact limit moment still counts as not
        // passed.
        return System.currentTimeMillis() > dateFromString7(TIME_LIMIT).getTime();
    }
}
