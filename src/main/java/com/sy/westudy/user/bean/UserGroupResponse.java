/*
 * Pairs a boxed status code, which may be null, with a list of UserGroupBean.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class UserGroupResponse {
    private Integer code;
    private List<UserGroupBean> data;

    public Integer getCode() {
        return code;
    }

    public List<UserGroupBean> getData() {
        return data;
    }
}
