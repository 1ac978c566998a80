/*
 * Holds one payment way's code as a string, read-only.
 */
package com.sy.westudy.user.bean;

public class PayWayBean {
    private String code;

    public String getCode() {
        return code;
    }
}
