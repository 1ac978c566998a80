/*
 * Wraps a list of LearnContentBean items, which is null until set.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnContentListResponse {
    private List<LearnContentBean> data;

    public List<LearnContentBean> getData() {
        return data;
    }
}
