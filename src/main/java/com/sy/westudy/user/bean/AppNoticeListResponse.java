/*
 * Wraps a list of notices with a nullable code and message. All three fields start null and change
 * only through their setters.
 */
package com.sy.westudy.user.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AppNoticeListResponse {
    @Nullable
    private Integer code;
    @Nullable
    private List<? extends AppNoticeData> data;
    @Nullable
    private String message;

    @Nullable
    public final Integer getCode() {
        return this.code;
    }

    @Nullable
    public final List<AppNoticeData> getData() {
        // Returns the stored list itself through an unchecked cast to List<AppNoticeData>. Reading
        // elements works for any subtype list passed to setData, because every element is an
        // AppNoticeData.
        return (List<AppNoticeData>) this.data;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(@Nullable Integer code) {
        this.code = code;
    }

    public final void setData(@Nullable List<? extends AppNoticeData> data) {
        this.data = data;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }
}
