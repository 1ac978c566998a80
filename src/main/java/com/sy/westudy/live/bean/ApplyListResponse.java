/*
 * Holds a status code and a list of RequestMic entries, both read only through getters.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class ApplyListResponse {
    private int code;
    private List<RequestMic> data;

    public int getCode() {
        return code;
    }

    public List<RequestMic> getData() {
        return data;
    }
}
