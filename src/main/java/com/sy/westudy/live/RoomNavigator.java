/*
 * Checks with the server whether the user may start a room, then opens the room-creation screen.
 * checkAndCreateRoom shows a wait dialog that back cannot close and asks WsHttpApi for the
 * learn-time state of id j. Only a status of 1 leads to a second request for the user's own
 * profile, and only its success hands off to jumpToCreateRoom. Every callback path dismisses the
 * wait dialog itself. jumpToCreateRoom merges a locally stored avatar URL, the profile name and
 * the private-room flag and message into Intent extras.
 */
package com.sy.westudy.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import app.api2.WsHttpApi;

import com.kongzue.dialogx.dialogs.WaitDialog;

import app.api2.FeatureSwitch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state; callers use INSTANCE, and the private constructor keeps it the only instance.
 */
public final class RoomNavigator {
    @NotNull
    public static final RoomNavigator INSTANCE = new RoomNavigator();

    private RoomNavigator() {
    }

    public final void checkAndCreateRoom(@Nullable final Activity activity, final long j) {
        // A missing, finishing or destroyed activity cannot host the wait dialog or start a
        // screen, so the toast goes through the application context instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Toast.makeText(MainApplication.getInstance(), "无法发起创建,请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }
        // The back-press listener returns true, so back never closes the dialog; only the
        // callbacks below dismiss it.
        WaitDialog.show(activity, "请稍候...").setOnBackPressedListener(dialog -> true);
        WsHttpApi.INSTANCE.getLearnTimeState(j, new WsHttpApi.Callback<LearnTime>() {
            @Override
            public void onError(@NotNull Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                WaitDialog.dismiss();
            }

            @Override
            public void onSuccess(@NotNull LearnTime result) {
                final int learnStatus = result.getLearnStatus();
                final Boolean bl = result.getIsOnlyPrivateRoom();
                // Nulls are normalised here so the Intent extras are never null: a null flag
                // becomes false and a null message becomes "".
                final boolean bl22 = bl == null ? false : bl;
                final String string1 = result.getIsOnlyPrivateRoomMsg();
                final String string = string1 == null ? "" : string1;
                // Only status 1 may go on to create a room; the others explain why not
                if (learnStatus == 1) {
                    WsHttpApi.INSTANCE.getSelfHomeInfo(new WsHttpApi.Callback<PersonalInfo>() {
                        @Override
                        public void onError(@NotNull Throwable t) {
                            Toast.makeText(activity, "发起失败, 请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(@NotNull PersonalInfo personalInfo) {
                            // Dismissed before navigating so the dialog does not stay over the new
                            // screen.
                            WaitDialog.dismiss();
                            INSTANCE.jumpToCreateRoom(activity, j, personalInfo, bl22, string);
                        }
                    });
                    return;
                } else if (learnStatus != 2) {
                    if (learnStatus == 3) {
                        Toast.makeText(activity, "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                    } else if (learnStatus == 12 || learnStatus == 13) {
                        Toast.makeText(activity, "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                }
                // Reached by every status except 1, which returned above and leaves dismissal to
                // the profile callbacks.
                WaitDialog.dismiss();
            }
        });
    }

    public final void jumpToCreateRoom(@NotNull Activity act, long j, @NotNull PersonalInfo personalInfo, boolean bl, @NotNull String string) {
        // The avatar comes from local preferences rather than from personalInfo, with "" when it
        // was never stored.
        SharedPreferences p = SharedPreUtil.getInstance().getPrefs();
        final String string1 = p.getString("avatarUrl", "");
        // When the switch is on this returns without a toast, and because the caller already
        // dismissed the wait dialog, the flow ends silently.
        if (FeatureSwitch.isMinorModeEnabled()) return;
        final Intent intent = new Intent(act, CreateRoomActivityKt.class);
        intent.putExtra("id", j);
        intent.putExtra("avatarUrl", string1);
        final String string2 = personalInfo.getName();
        intent.putExtra("name", string2 != null ? string2 : "");
        intent.putExtra("isOnlyPrivateRoom", bl);
        intent.putExtra("isOnlyPrivateRoomMsg", string);
        act.startActivity(intent);
    }
}
