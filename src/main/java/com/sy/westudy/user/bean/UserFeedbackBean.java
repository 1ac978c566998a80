/*
 * One feedback entry: contact, content and an image list, type and status each with a label text,
 * an adopt remark, and creation and handle times as boxed longs.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class UserFeedbackBean {
    private String adoptRemark;
    private String contact;
    private String content;
    private Long createTime;
    /**
     * Boxed, so null when unset; unboxing without a check throws NullPointerException.
     */
    private Long handleTime;
    private List<String> images;
    /**
     * Status is boxed and may be null, while type is a primitive int that defaults to 0 when
     * unset.
     */
    private Integer status;
    private String statusLabel;
    private int type;
    private String typeLabel;

    public String getAdoptRemark() {
        return adoptRemark;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getHandleTime() {
        return handleTime;
    }

    public List<String> getImages() {
        return images;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public int getType() {
        return type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }
}
