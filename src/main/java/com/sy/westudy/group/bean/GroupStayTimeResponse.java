/*
 * Reply whose data is a single float, 0 when unset, next to an int code.
 */
package com.sy.westudy.group.bean;

public class GroupStayTimeResponse {
    private int code;
    private float data;

    public int getCode() {
        return code;
    }

    public float getData() {
        return data;
    }
}
