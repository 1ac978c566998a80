/*
 * Wraps a result code and one BindingIdcardBean, which is null when unset.
 */
package com.sy.westudy.user.bean;

public class BindingIdcardData {
    private int code;
    private BindingIdcardBean data;

    public int getCode() {
        return code;
    }

    public BindingIdcardBean getData() {
        return data;
    }
}
