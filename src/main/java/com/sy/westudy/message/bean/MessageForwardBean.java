/*
 * One forward notification: who forwarded what, with the forwarded text, the target's content and
 * id, and a result id. The int fields station and type read 0 when absent; the Long ids and the
 * Strings read null.
 */
package com.sy.westudy.message.bean;

public class MessageForwardBean {
    private String createTime;
    private String forwardMessage;
    private String fromUserAvatarUrl;
    private Long fromUserId;
    private String fromUserName;
    private Long resultId;
    private int station;
    private String targetContent;
    private Long targetId;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public String getForwardMessage() {
        return forwardMessage;
    }

    public String getFromUserAvatarUrl() {
        return fromUserAvatarUrl;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public Long getResultId() {
        return resultId;
    }

    public int getStation() {
        return station;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public Long getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }
}
