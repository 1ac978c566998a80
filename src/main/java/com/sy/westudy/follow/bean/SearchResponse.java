/*
 * Envelope for a user search: code, the result page in data, and the server message.
 */
package com.sy.westudy.follow.bean;

public class SearchResponse {
    private int code;
    private SearchData data;
    private String message;

    public int getCode() {
        return code;
    }

    public SearchData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
