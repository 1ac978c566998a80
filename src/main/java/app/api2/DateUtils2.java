/*
 * Formats times for display: zero-padded durations, relative labels such as 刚刚 or 分钟前, chat-style
 * day labels, and conversions between date patterns. formatSmartDate parses a yyyy-MM-dd HH:mm:ss
 * string and hands the millisecond value to formatRelativeTime, while formatChatTime calls
 * formatDate for each piece it prints. Every SimpleDateFormat is created inside its call and uses
 * the device's default time zone.
 */
package app.api2;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    public static String padTwoDigits(int num) {
        // Zero and 1-9 get a leading 0, and larger values print as they are, so 123 stays three
        // digits. Negative numbers give an empty string.
        if (num == 0) {
            return "00";
        } else if (num > 0 && num <= 9) {
            return "0" + num;
        } else if (num > 9) {
            return num + "";
        } else {
            return "";
        }
    }

    public static String formatDuration(long duration) {
        // Hours are whole hours, and minutes and seconds are remainders. For example, 3725000 ms
        // gives 1, 2 and 5, printed as 01:02:05.
        int hour = (int) duration / (1000 * 60 * 60);
        int minute = (int) (duration % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (duration % (1000 * 60) / 1000);
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    public static String extractTime(String time) {
        if (TextUtils.isEmpty(time)) return "";
        String[] split = time.split(" ");
        // Expects a date and a time separated by one space, and returns the first five characters
        // of the time part, i.e. HH:mm out of HH:mm:ss.
        return split[1].substring(0, 5);
    }

    /**
     * 将毫秒时间戳格式化为相对时间（刚刚/秒前/分钟前/小时前/天前），更早的显示为 MM-dd HH:mm
     */
    public static String formatRelativeTime(final Long ms) {
        String diffTimeText = null;
        // A positive interval means ms lies in the past. For example, 45 s gives 45秒前, 90 s gives
        // minute 1 and 1分钟前, 5 h gives 5小时前, and 40 days falls through to an MM-dd HH:mm date.
        long intervalMs = (new Date()).getTime() - ms;
        long minute = intervalMs / (1000 * 60);
        long seconds = intervalMs / (1000);
        // The first ten seconds show 刚刚, so the seconds branch only handles 10 to 59.
        if (seconds < 10 && seconds >= 0) {
            diffTimeText = "刚刚";
        } else if (seconds < 60 && seconds > 0) {
            diffTimeText = intervalMs % (1000 * 60) / 1000 + "秒前";
        } else if (minute < 60 && minute > 0) {
            diffTimeText = intervalMs % (1000 * 60 * 60) / (1000 * 60) + "分钟前";
        } else {
            long hour = minute / 60;
            if (hour < 24 && hour >= 0) {
                diffTimeText = hour + "小时前";
            } else {
                long day = hour / 24;
                // Anything 30 days or older prints month, day and time without the year.
                if (day < 30 && day >= 0) {
                    diffTimeText = day + "天前";
                } else {
                    diffTimeText = new SimpleDateFormat(
                            "MM-dd HH:mm").format(new Date(ms));
                }
            }
        }

        return diffTimeText;
    }

    public static String formatSmartDate(String time) {
        if (TextUtils.isEmpty(time)) return null;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        String[] split = time.split("-");
        // Only the year before the first dash is compared. An earlier year returns the string
        // minus its last three characters, turning HH:mm:ss into HH:mm; the current year goes to
        // formatRelativeTime.
        if (Integer.parseInt(split[0]) < currentYear) {
            return time.substring(0, time.length() - 3);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            // The input has to match yyyy-MM-dd HH:mm:ss exactly for the parse to produce a date.
            Date parse = simpleDateFormat.parse(time, pos);
            return formatRelativeTime(parse.getTime());
        }
    }

    /**
     * 按默认时区格式化日期
     * @param date 日期
     * @param pattern 格式化的样式
     * @return 按默认时区格式化的日期
     */
    public static String formatDate(Date date, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            // Any failure, such as an invalid pattern, yields an empty string instead of an
            // exception.
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间
     * 格式化时间,按"刚刚-昨天-前天-星期-年月日"规则排列
     */
    public static String formatChatTime(String time, boolean isShowHourMinute) {
        String formatTime = "";
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A string that does not parse throws here; the error is logged and the result stays
            // empty.
            Date date = format.parse(time);

            Calendar curCalendar = Calendar.getInstance();
            int curYear = curCalendar.get(Calendar.YEAR);
            int curMonth = curCalendar.get(Calendar.MONTH) + 1;
            int curDay = curCalendar.get(Calendar.DATE);

            Calendar itemCalendar = Calendar.getInstance();
            itemCalendar.setTime(date);
            int itemYear = itemCalendar.get(Calendar.YEAR);
            int itemMonth = itemCalendar.get(Calendar.MONTH) + 1;
            int itemDay = itemCalendar.get(Calendar.DATE);

            // 如果有时刻进行补充
            String hourAndMinute_ = isShowHourMinute ? (" " + formatDate(date,"HH:mm")) : "";
            if (curYear == itemYear) {// 同一年
                // diff is the current time minus the item's time, so under one minute on the same
                // day shows 刚刚.
                long diff = curCalendar.getTimeInMillis() - itemCalendar.getTimeInMillis();
                if (curMonth == itemMonth && curDay == itemDay) {// 日期相同
                    if (diff < 60 * 1000) {// 一分钟内
                        formatTime = "刚刚";
                    } else { // 根据时间显示
                        formatTime = formatDate(date,"HH:mm");
                    }
                } else {// 按规则，日期补充
                    // Yesterday and the day before are found by rolling today back one or two
                    // days, so Calendar handles month boundaries.
                    Calendar yesterdayCalendar = Calendar.getInstance();
                    yesterdayCalendar.add(Calendar.DATE, -1);

                    Calendar beforeDayCalendar = Calendar.getInstance();
                    beforeDayCalendar.add(Calendar.DATE, -2);

                    if (itemMonth == yesterdayCalendar.get(Calendar.MONTH) + 1
                            && itemDay == yesterdayCalendar.get(Calendar.DATE)) {
                        formatTime = "昨天" + hourAndMinute_;
                    } else if (itemMonth == beforeDayCalendar.get(Calendar.MONTH) + 1
                            && itemDay == beforeDayCalendar.get(Calendar.DATE)) {
                        formatTime = "前天" + hourAndMinute_;
                    } else if (diff / (1000 * 60 * 60) < 24 * 7) {
                        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

                        int w = itemCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                        formatTime = weeks[w] + hourAndMinute_;
                    } else {
                        formatTime = formatDate(date,"yyyy/M/d") + hourAndMinute_;
                    }
                }

            } else {// 不同一年
                // Other years always show the full year/month/day, with no zero padding on month
                // and day.
                formatTime = formatDate(date,"yyyy/M/d") + hourAndMinute_;
            }
        } catch (Exception e) {
            Log.e("chat_time",e.getLocalizedMessage());
        }
        return formatTime;
    }

    /**
     * Turns yyyyMMdd into yyyy-MM-dd. Strict parsing makes an impossible value such as month 13
     * throw ParseException to the caller instead of rolling into the next year.
     */
    public static String formatCompactDate(String compactDate) throws ParseException {
        // 定义输入和输出的日期格式
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 设置解析的严格程度，确保输入格式正确
        inputFormat.setLenient(false); // 如果输入的日期格式不对，将抛出异常

        // 解析输入的字符串到 Date 对象
        Date date = inputFormat.parse(compactDate);
        // 格式化 Date 对象到输出的字符串格式
        return outputFormat.format(date);
    }
}
