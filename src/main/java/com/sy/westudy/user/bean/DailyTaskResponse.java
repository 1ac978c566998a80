/*
 * Wraps a result code and one DailyTaskData, which is null when unset.
 */
package com.sy.westudy.user.bean;

public class DailyTaskResponse {
    private int code;
    private DailyTaskData data;

    public int getCode() {
        return code;
    }

    public DailyTaskData getData() {
        return data;
    }
}
