/*
 * Tracks whether the weekly report was read this week by storing a week key in shared preferences
 * and comparing it with the current week's key.
 */
package app.api2;

import android.content.SharedPreferences;

import com.sy.westudy.utils.SharedPreUtil;

import java.util.Calendar;

public final class WeekReportUtils {

    public static String getCurrentWeekKey() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Weeks start on Monday and week 1 must be a full seven days, so days before the year's
        // first Monday get the previous year's last week number.
        cal.setMinimalDaysInFirstWeek(7);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        return year + "-W" + week;
    }

    public static boolean isWeekMarkedRead() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        // Before anything is marked, the stored value is the default, which no week key equals, so
        // the week counts as unread.
        String markedWeek = prefs.getString("report_read_week", "");
        return getCurrentWeekKey().equals(markedWeek);
    }

    public static void markWeekRead() {
        // Writing the current key replaces last week's, so the read state resets on its own when
        // the week number changes.
        SharedPreUtil.getInstance().getPrefs().edit()
                .putString("report_read_week", getCurrentWeekKey())
                .apply();
    }
}
