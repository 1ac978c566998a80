/*
 * Holds an int code and a list of SocketMessage items from the live package.
 */
package com.sy.westudy.message.bean;

import com.sy.westudy.live.bean.SocketMessage;
import java.util.List;

public class UnReadMessageResponse {
    private int code;
    private List<SocketMessage> data;

    public int getCode() {
        return code;
    }

    public List<SocketMessage> getData() {
        return data;
    }
}
