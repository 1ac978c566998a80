/*
 * Status code with a list of RecentChat entries, returned as the stored reference.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class RecentChatResponse {
    private int code;
    private List<RecentChat> data;

    public int getCode() {
        return code;
    }

    public List<RecentChat> getData() {
        return data;
    }
}
