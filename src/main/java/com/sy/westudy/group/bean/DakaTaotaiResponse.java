/*
 * Reply pairing an int code with a DakaTaotaiData pair of counts.
 */
package com.sy.westudy.group.bean;

public class DakaTaotaiResponse {
    private int code;
    private DakaTaotaiData data;

    public int getCode() {
        return code;
    }

    public DakaTaotaiData getData() {
        return data;
    }
}
