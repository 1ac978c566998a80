package com.sy.westudy.user.bean;

public class SetPasswordBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
