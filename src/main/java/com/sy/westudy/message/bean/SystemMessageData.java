/*
 * Holds only the rows of system messages, with no total.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class SystemMessageData {
    private List<SystemMessageBean> rows;

    public List<SystemMessageBean> getRows() {
        return rows;
    }
}
