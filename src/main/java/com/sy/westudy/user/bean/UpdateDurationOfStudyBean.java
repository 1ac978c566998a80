/*
 * Carries only a status code, with no message or data.
 */
package com.sy.westudy.user.bean;

public class UpdateDurationOfStudyBean {
    private int code;

    public int getCode() {
        return code;
    }
}
