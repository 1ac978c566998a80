/*
 * Reply whose data is a plain list of GroupInfo, without rows or total. Its boxed code may be
 * null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class GroupListResponse {
    private Integer code;
    private List<GroupInfo> data;

    public Integer getCode() {
        return code;
    }

    public List<GroupInfo> getData() {
        return data;
    }
}
