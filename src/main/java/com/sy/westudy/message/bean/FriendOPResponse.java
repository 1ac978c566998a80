/*
 * Holds just an int result code with a getter; an absent value reads 0.
 */
package com.sy.westudy.message.bean;

public class FriendOPResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
