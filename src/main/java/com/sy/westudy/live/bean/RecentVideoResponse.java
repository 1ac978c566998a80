/*
 * Status code with a list of RecentVideo records, which is null if never set.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class RecentVideoResponse {
    private int code;
    private List<RecentVideo> data;

    public int getCode() {
        return code;
    }

    public List<RecentVideo> getData() {
        return data;
    }
}
