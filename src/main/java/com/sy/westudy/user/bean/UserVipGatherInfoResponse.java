/*
 * Pairs a status code with UserVipGatherInfo, the user's combined room and VIP state.
 */
package com.sy.westudy.user.bean;

public class UserVipGatherInfoResponse {
    private int code;
    private UserVipGatherInfo data;

    public int getCode() {
        return code;
    }

    public UserVipGatherInfo getData() {
        return data;
    }
}
