/*
 * Continues a join request once the group lookup answers, using the activity, user id and text
 * captured at construction. A member goes to GroupMemActivityKt with isDaka and the group id. A
 * non-member's text goes to applyToJoinGroup, and JoinApplyCallback handles that reply.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;

import app.api2.WsHttpApi;

import com.sy.westudy.group.bean.GroupInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Decides after the group lookup: a member opens the member screen, and a non-member sends the
 * application text.
 */
public final class JoinGroupInfoCallback extends WsHttpApi.Callback<GroupInfo> {

    @NotNull
    public final SendJoinGroupActivity activity;
    public final long userId;

    @NotNull
    public final String content;

    public void onSuccess(@NotNull GroupInfo result) {
        if (result.isMember()) {
            // The sending screen is not finished, so going back from the member screen returns to
            // it.
            Intent intent = new Intent(this.activity,GroupMemActivityKt.class);

            // isDaka is always true here, whatever the lookup returned about the group.
            intent.putExtra("isDaka",true);
            intent.putExtra("groupId",SendJoinGroupActivity.getGroupId(activity));
            activity.startActivity(intent);
        }else{
            // groupId is read from the activity now, not when the lookup started.
            WsHttpApi.INSTANCE.applyToJoinGroup(SendJoinGroupActivity.getGroupId(this.activity), this.userId, this.content, new JoinApplyCallback(this.activity));
        }

    }

    
    /**
     * A failed lookup does nothing: there is no message, no retry, and the screen stays as it was.
     */
    public void onError(@NotNull Throwable t) {
    }

    public JoinGroupInfoCallback(@NotNull SendJoinGroupActivity activity, long userId, @NotNull String content) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.content = content;
    }
}
