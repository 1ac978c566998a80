/*
 * Holds one access token string, readable through its only getter.
 */
package com.sy.westudy.user.bean;

public class LoginInfo {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
