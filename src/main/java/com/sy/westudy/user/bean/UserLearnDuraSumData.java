/*
 * Monthly study summary: the sum and average time as ints plus per-day DayLearnTime entries; the
 * totals are stored as given, not derived from the list.
 */
package com.sy.westudy.user.bean;

import com.sy.westudy.learntime.bean.DayLearnTime;
import java.util.List;

public class UserLearnDuraSumData {
    private int avgMonthTime;
    private List<DayLearnTime> dayLearnTimeList;
    private int sumMonthTime;

    public int getAvgMonthTime() {
        return avgMonthTime;
    }

    public List<DayLearnTime> getDayLearnTimeList() {
        return dayLearnTimeList;
    }

    public int getSumMonthTime() {
        return sumMonthTime;
    }
}
