/*
 * Two static, stateless helpers that turn times into display text; the private constructor keeps
 * the class from being instantiated.
 */
package com.sy.westudy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: a running duration as HH:mm:ss, and a post's "yyyy-MM-dd HH:mm:ss" creation time
 * as a relative time.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** A duration in milliseconds as HH:mm:ss, e.g. 3723000 gives "01:02:03". */
    public static String getCountTime(long millis) {
        // Integer division drops the sub-second part, and max clamps negative input to zero, so
        // -5000 gives 00:00:00.
        long seconds = Math.max(0L, millis / 1000);
        // Hours are not wrapped at 24: 360000000 ms is 360000 s and gives "100:00:00"; Locale.ROOT
        // keeps the digits ASCII on every device.
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, "MM-dd HH:mm" within the
     * year, else "yyyy-MM-dd". Text that is not such a time comes back unchanged.
     */
    public static String formatTime(String createTime) {
        // Null gives an empty string rather than throwing.
        if (createTime == null) {
            return "";
        }
        Date date;
        try {
            // A fresh formatter per call shares no state between threads; it reads the text in the
            // device's default time zone, and parse ignores any text after a valid prefix.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(createTime);
        } catch (ParseException e) {
            return createTime;
        }
        // A creation time in the future makes diff negative, which falls into the first branch and
        // shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3_600_000L) {
            // Whole minutes, truncated: 150000 ms gives 2分钟前.
            return diff / 60_000L + "分钟前";
        }
        if (diff < 86_400_000L) {
            // Truncated the same way: 7200000 ms gives 2小时前.
            return diff / 3_600_000L + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Compares calendar years, not elapsed time, so a post two days old shows the full
        // yyyy-MM-dd when it falls in the previous year.
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.ROOT).format(date);
    }
}
