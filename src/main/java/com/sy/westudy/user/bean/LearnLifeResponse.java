/*
 * Pairs a status code with a list of LearnLifeBean study records.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class LearnLifeResponse {
    private int code;
    private List<LearnLifeBean> data;

    public int getCode() {
        return code;
    }

    public List<LearnLifeBean> getData() {
        return data;
    }
}
