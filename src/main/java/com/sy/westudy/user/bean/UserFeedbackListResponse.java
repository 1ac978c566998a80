/*
 * Holds a feedback list reply: a list of UserFeedbackBean, a message and a boxed Integer code.
 */
package com.sy.westudy.user.bean;

import java.util.ArrayList;
import java.util.List;

public class UserFeedbackListResponse {
    private List<UserFeedbackBean> data;
    private String message;
    private Integer code;

    /**
     * 获取反馈数据，为空时返回空列表
     * @return 反馈列表
     */
    public List<UserFeedbackBean> getData() {
        // The new list is stored in the field, so later calls return the same instance and any
        // items added to it stay; setData(null) brings back the empty-list case.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<UserFeedbackBean> data) {
        this.data = data;
    }

    /**
     * 获取响应信息
     * @return 响应信息
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取响应码
     * @return 响应码
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
