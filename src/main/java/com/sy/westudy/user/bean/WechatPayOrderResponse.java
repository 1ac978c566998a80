/*
 * Pairs a status code with the WechatPayOrderInfo order fields.
 */
package com.sy.westudy.user.bean;

public class WechatPayOrderResponse {
    private int code;
    private WechatPayOrderInfo data;

    public int getCode() {
        return code;
    }

    public WechatPayOrderInfo getData() {
        return data;
    }
}
