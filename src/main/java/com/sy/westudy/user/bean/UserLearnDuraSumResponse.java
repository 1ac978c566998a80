/*
 * Pairs a status code with UserLearnDuraSumData, the month totals and daily entries.
 */
package com.sy.westudy.user.bean;

public class UserLearnDuraSumResponse {
    private int code;
    private UserLearnDuraSumData data;

    public int getCode() {
        return code;
    }

    public UserLearnDuraSumData getData() {
        return data;
    }
}
