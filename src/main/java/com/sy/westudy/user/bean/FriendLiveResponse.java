/*
 * Wraps a result code and a list of FriendLiveBean. The list is null when unset.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class FriendLiveResponse {
    private int code;
    private List<FriendLiveBean> data;

    public int getCode() {
        return code;
    }

    public List<FriendLiveBean> getData() {
        return data;
    }
}
