/*
 * Wraps a list of LearnBgTextBean entries, which is null until set.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnBgTextResponse {
    private List<LearnBgTextBean> data;

    public List<LearnBgTextBean> getData() {
        return data;
    }
}
