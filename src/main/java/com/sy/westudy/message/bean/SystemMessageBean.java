/*
 * A system message: text plus createDateTime as a Long number, not a String.
 */
package com.sy.westudy.message.bean;

public class SystemMessageBean {
    private String content;
    private Long createDateTime;

    public String getContent() {
        return content;
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }
}
