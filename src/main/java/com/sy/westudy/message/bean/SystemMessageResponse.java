/*
 * Wraps a nullable Integer code and the system-message rows.
 */
package com.sy.westudy.message.bean;

public class SystemMessageResponse {
    private Integer code;
    private SystemMessageData data;

    public Integer getCode() {
        return code;
    }

    public SystemMessageData getData() {
        return data;
    }
}
