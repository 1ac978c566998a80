/*
 * Wraps one BlackData, which is null when unset.
 */
package com.sy.westudy.user.bean;

public class BlackResponse {
    private BlackData data;

    public BlackData getData() {
        return data;
    }
}
