/*
 * One like notification: the liker's id and name, the liked content with its target and root ids,
 * and images. imgUrls is a single String, not a list; type reads 0 when absent.
 */
package com.sy.westudy.message.bean;

public class MessageZanBean {
    private String createTime;
    private String imgUrls;
    private Long rootId;
    private Long targetId;
    private int type;
    private String zanedContent;
    private Long zanUserId;
    private String zanUserName;

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public Long getRootId() {
        return rootId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public String getZanedContent() {
        return zanedContent;
    }

    public Long getZanUserId() {
        return zanUserId;
    }

    public String getZanUserName() {
        return zanUserName;
    }
}
