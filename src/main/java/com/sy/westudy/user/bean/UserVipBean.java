/*
 * Holds the VIP valid date as a string, not a parsed date.
 */
package com.sy.westudy.user.bean;

public class UserVipBean {
    private String validDate;

    public String getValidDate() {
        return validDate;
    }
}
