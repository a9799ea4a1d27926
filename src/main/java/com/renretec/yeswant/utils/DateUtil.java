/*
 * All formatting goes through millis, which decides the unit, and format, which uses a new
 * China-locale SimpleDateFormat in the device's time zone. Several overloads differ only in their
 * parameter type or an added Context and give different outputs, so the static type of the
 * argument chooses the format. formatTime(long) gives a duration or a date time, formatTime(int)
 * gives HH:mm, and formatTime(Context, long) gives relative text.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and duration texts. Server times come in seconds, local ones in milliseconds:
 * a value below 10^11 is taken as seconds.
 */
public class DateUtil {

    private static long millis(long time) {
        // Example: 1700000000 is taken as seconds and becomes 1700000000000, while 1700000000000
        // is kept as milliseconds.
        return time < 100000000000L ? time * 1000 : time;
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe to
        // share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis(time)));
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) { return format("yyyy-MM-dd", time); }

    /**
     * Returns relative text, the same as formatRelativeTime, not yyyy-MM-dd.
     */
    public static String formatDate(Context context, long time) { return formatRelativeTime(context, time); }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long time) { return format("yyyy-MM-dd HH:mm", time); }

    public static String formatCreateTime(long time) { return formatDateTime(time); }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatFullDateTime(long time) { return format("yyyy-MM-dd HH:mm:ss", time); }

    /** A play position or length under 10^9 ms shows as a duration, a larger value as a date time. */
    public static String formatTime(long time) {
        // Example: 90500 gives 01:30, while a ten-digit timestamp in seconds is at least 10^9 and
        // so is formatted as a date time.
        return time < 1000000000L ? formatDuration(time) : formatDateTime(time);
    }

    /** A start time in seconds as HH:mm. */
    public static String formatTime(int time) { return format("HH:mm", time); }

    /**
     * Returns relative text, the same as formatRelativeTime.
     */
    public static String formatTime(Context context, long time) { return formatRelativeTime(context, time); }

    /** A day in seconds as MM月dd日. */
    public static String formatMonthDay(int time) { return format("MM月dd日", time); }

    /** Milliseconds as mm:ss, or H:mm:ss from one hour on. */
    public static String formatDuration(long ms) {
        // Negative input clamps to 0. Example: 3725000 ms is 3725 s, shown as 1:02:05, and 65000
        // ms is shown as 01:05.
        long s = Math.max(0, ms / 1000);
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "时长1小时2分钟" with the numbers in the app's number font. */
    public static SpannableString formatDurationSpan(Context context, long ms) {
        // Seconds are truncated and minutes are taken within the hour, so 3720000 ms gives 1 hour
        // and 2 minutes and the text 时长1小时2分钟.
        int duration = (int) (ms / 1000);
        int minutes = duration / 60 % 60;
        int hours = duration / 3600;
        String h = String.valueOf(hours), m = String.valueOf(minutes);
        SpannableString span = new SpannableString(hours > 0 ? "时长" + h + "小时" + m + "分钟" : "时长" + m + "分钟");
        Typeface tf;
        try {
            // A missing or unreadable font asset falls back to the default bold face instead of
            // failing.
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        } catch (RuntimeException e) {
            tf = Typeface.DEFAULT_BOLD;
        }
        // Offsets count chars: numbers start after the two-char 时长, and minutes start two chars
        // past the hours because of 小时, so 1 hour 2 minutes spans index 2 and then index 5.
        int start = 2;
        if (hours > 0) {
            span.setSpan(new CalligraphyTypefaceSpan(tf), start, start + h.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start += h.length() + 2;
        }
        span.setSpan(new CalligraphyTypefaceSpan(tf), start, start + m.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /** 刚刚, N分钟前, N小时前, N天前, then the date. */
    public static String formatRelativeTime(Context context, long time) {
        // Seconds elapsed; a future time gives a negative diff and shows 刚刚. Example: 7200 s gives
        // 2小时前, and 45 days falls through to yyyy-MM-dd.
        long diff = (System.currentTimeMillis() - millis(time)) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 86400 * 30) return diff / 86400 + "天前";
        return formatDate(time);
    }

    /** HH:mm today, 昨天 HH:mm yesterday, MM-dd this year, else yyyy-MM-dd. */
    public static String formatChatTime(long time) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(millis(time));
        // The day difference is used only when the years match, so 1 January against 31 December
        // of the year before shows the full date rather than 昨天. A later day in the same year
        // gives a negative difference and shows MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) return format("yyyy-MM-dd", time);
        if (days == 0) return format("HH:mm", time);
        if (days == 1) return "昨天 " + format("HH:mm", time);
        return format("MM-dd", time);
    }
}
