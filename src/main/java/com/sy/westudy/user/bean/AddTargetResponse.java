/*
 * Holds only a result code, which is 0 when never set.
 */
package com.sy.westudy.user.bean;

public class AddTargetResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
