/*
 * Reply pairing an int code with a DakaUserSortData of member rows.
 */
package com.sy.westudy.group.bean;

public class DakaUserSortResponse {
    private int code;
    private DakaUserSortData data;

    public int getCode() {
        return code;
    }

    public DakaUserSortData getData() {
        return data;
    }
}
