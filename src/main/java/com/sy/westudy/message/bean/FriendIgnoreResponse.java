/*
 * Response holder with only an int result code; with no code present it reads 0.
 */
package com.sy.westudy.message.bean;

public class FriendIgnoreResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
