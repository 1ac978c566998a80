/*
 * Wraps a list of LearnTimeMusicBean entries, which is null until set.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnTimeMusicBeanResponse {
    private List<LearnTimeMusicBean> data;

    public List<LearnTimeMusicBean> getData() {
        return data;
    }
}
