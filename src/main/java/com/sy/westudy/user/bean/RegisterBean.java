/*
 * Holds a single access token string, with a getter and no setter.
 */
package com.sy.westudy.user.bean;

public class RegisterBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
