/*
 * Wraps a result code and a list of EventListData. The list is null when unset.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class EventListResponse {
    private int code;
    private List<EventListData> data;

    public int getCode() {
        return code;
    }

    public List<EventListData> getData() {
        return data;
    }
}
