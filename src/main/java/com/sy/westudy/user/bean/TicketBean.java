/*
 * Holds a day and a duration, both as text, and an int type.
 */
package com.sy.westudy.user.bean;

public class TicketBean {
    private String day;
    private String duration;
    private int type;

    public String getDay() {
        return day;
    }

    public String getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
