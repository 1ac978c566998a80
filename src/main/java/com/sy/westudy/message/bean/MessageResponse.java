/*
 * Holds an int code and a flat list of MessageBean items, with no rows/total paging.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageResponse {
    private int code;
    private List<MessageBean> data;

    public int getCode() {
        return code;
    }

    public List<MessageBean> getData() {
        return data;
    }
}
