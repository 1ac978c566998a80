/*
 * Holds one yearMonthsDay string, exposed only through a getter; nothing here assigns it.
 */
package com.sy.westudy.learntime.bean;

public class DayLearnTime {
    private String yearMonthsDay;

    public String getYearMonthsDay() {
        return yearMonthsDay;
    }
}
