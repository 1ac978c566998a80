/*
 * Recommended users as a bare list, with no code or message fields.
 */
package com.sy.westudy.follow.bean;

import java.util.List;

public class RecommendResponse {
    private List<RecommendBean> data;

    public List<RecommendBean> getData() {
        return data;
    }
}
