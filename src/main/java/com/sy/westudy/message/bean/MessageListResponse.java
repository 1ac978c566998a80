/*
 * Wraps a message-list reply: an int code, a message string kept non-null, and a nullable
 * MessagePageData holding the rows.
 */
package com.sy.westudy.message.bean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageListResponse {
    private int code;
    @NotNull
    private String message = "";
    @Nullable
    private MessagePageData data;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    public final void setMessage(@NotNull String message) {
        // Throws if message is null, which keeps the field's non-null rule. The data setter has no
        // such check.
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    @Nullable
    public final MessagePageData getData() {
        return data;
    }

    public final void setData(@Nullable MessagePageData data) {
        this.data = data;
    }
}
