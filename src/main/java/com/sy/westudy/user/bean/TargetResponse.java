/*
 * Pairs a status code with a list of TargetData groups.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class TargetResponse {
    private int code;
    private List<TargetData> data;

    public int getCode() {
        return code;
    }

    public List<TargetData> getData() {
        return data;
    }
}
