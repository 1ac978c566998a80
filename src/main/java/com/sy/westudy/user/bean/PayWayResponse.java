/*
 * Pairs a status code and message with a list of PayWayBean payment ways; getData returns the list
 * itself, not a copy.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class PayWayResponse {
    private int code;
    private List<PayWayBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<PayWayBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
