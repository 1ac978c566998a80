/*
 * Wraps one response: a numeric code, a message and a RecommendPageData payload. The code is a
 * boxed Long, so it is null when absent, and data may be null too.
 */
package com.sy.westudy.diary.bean;

public class RecommendListResponse {
    private Long code;
    private String message;
    private RecommendPageData data;

    public Long getCode() {
        return code;
    }

    public RecommendPageData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setData(RecommendPageData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
