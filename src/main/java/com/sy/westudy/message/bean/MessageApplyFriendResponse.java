/*
 * Wraps a boxed result code, which may be null, and an optional page of friend requests.
 */
package com.sy.westudy.message.bean;

public class MessageApplyFriendResponse {
    private Integer code;
    private MessageApplyFriendData data;

    public Integer getCode() {
        return code;
    }

    public MessageApplyFriendData getData() {
        return data;
    }
}
