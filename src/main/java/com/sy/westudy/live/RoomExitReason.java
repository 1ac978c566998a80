/*
 * Lists the local causes for leaving a study room, each with a short label and a full sentence
 * that the reporter uses as the reason line of the notice.
 */
package com.sy.westudy.live;

import org.jetbrains.annotations.NotNull;

/**
 * 自习室离开原因（本地枚举），包含简短文案与详细文案。
 */
public enum RoomExitReason {

    HOST_KICK("房主移出", "房主将你移出了这个自习室"),

    VIOLATION("违规移出", "因内容涉嫌违规，你已被移出这个自习室"),

    HOST_CLOSED("房主关闭", "房主关闭了这个自习室"),

    ADMIN_CLOSED("平台关闭", "平台管理员关闭了这个自习室"),

    NO_PUBLISHER("房主断线", "房主已断开连接，这个自习室已关闭"),

    ROOM_INVALID("自习室已结束", "这个自习室已经结束"),

    NETWORK_REMOVED("网络异常", "由于网络原因，你已被移出这个自习室"),

    /**
     * Used when a stored constant name no longer matches any value.
     */
    UNKNOWN("已离开", "你已离开这个自习室");

    @NotNull private final String shortText;
    @NotNull private final String detailText;

    RoomExitReason(@NotNull String shortText, @NotNull String detailText) {
        this.shortText = shortText;
        this.detailText = detailText;
    }

    @NotNull public String getShortText() { return shortText; }
    @NotNull public String getDetailText() { return detailText; }
}
