/*
 * One reply notification: the reply, the content replied to, the replier's id, name and avatar,
 * and a diary id. id is an Integer while the other ids are Long, and all three may be null; type
 * reads 0 when absent.
 */
package com.sy.westudy.message.bean;

public class MessageReplyBean {
    private String createTime;
    private Long diaryId;
    private Integer id;
    private String replyContent;
    private String replyedContent;
    private String replyUserAvatarUrl;
    private Long replyUserId;
    private String replyUserName;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public Long getDiaryId() {
        return diaryId;
    }

    public Integer getId() {
        return id;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public String getReplyUserAvatarUrl() {
        return replyUserAvatarUrl;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public int getType() {
        return type;
    }
}
