/*
 * Envelope for one comment: code signals the result, data holds the comment and message the
 * server's text.
 */
package com.sy.westudy.diary.bean;

public class CommentResponse {
    private int code;
    private CommentBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public CommentBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
