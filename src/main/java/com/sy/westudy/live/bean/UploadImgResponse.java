package com.sy.westudy.live.bean;

import java.util.List;

/**
 * Status code, message and a list of strings in data. The list is returned as stored and is null
 * if never set.
 */
public class UploadImgResponse {
    private int code;
    private List<String> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
