/*
 * Receives MiPush callbacks and records their outcomes. Command and registration results, and the
 * topic or alias of arriving messages, are stored in the instance fields; a successful
 * registration id is also saved to shared preferences. A tapped notification is converted from its
 * string extras into the notificationExtrasMessage type that PushMessageService uses. It is then
 * stored in PushMessageService.lastMessage and announced on the EventBus, and the launcher
 * activity is started. A lazily created shared instance is kept in the static instance field
 * through Companion.getInstance.
 */
package com.sy.westudy.jpush;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.utils.SharedPreUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

public final class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * Shared instance, created on the first Companion.getInstance call. It is volatile so the
     * double-checked lock there sees a fully published object.
     */
    @Nullable
    public static volatile XiaoMiMessageReceiver instance;

    /**
     * Each of these fields holds the last value reported by a successful command or an arriving
     * message, and starts as null.
     */
    @Nullable
    public String regId;
    @Nullable
    public String topic;
    @Nullable
    public String alias;
    @Nullable
    public String account;
    @Nullable
    public String acceptTimeStart;
    @Nullable
    public String acceptTimeEnd;

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public String TAG = "DemoMessageReceiver";

    @NotNull
    public Gson gson = new Gson();

    /**
     * Maps string extras to typed fields. "type" and "fromUserId" are parsed as integers, with 0
     * for a missing or non-numeric value, so "7" gives 7 and "abc" gives 0. "groupId" and
     * "dailyId" default to an empty string, and "dailyId" goes into the diary id. The title and
     * content fill the user name and message text, and the icon is always empty.
     */
    public final notificationExtrasMessage buildExtras(MiPushMessage miPushMessage) {
        Map<String, String> extras = miPushMessage.getExtra();
        notificationExtrasMessage result = new notificationExtrasMessage();

        String typeIdString = extras.get("type");
        result.setType(typeIdString != null ? (StringsKt.toIntOrNull(typeIdString) != null ? StringsKt.toIntOrNull(typeIdString) : 0) : 0);

        String fromUserIdString = extras.get("fromUserId");
        result.setFromUserId(fromUserIdString != null ? (StringsKt.toIntOrNull(fromUserIdString) != null ? StringsKt.toIntOrNull(fromUserIdString) : 0) : 0);

        String groupIdString = extras.get("groupId");
        result.setGroupId(groupIdString != null ? groupIdString : "");

        String dailyIdString = extras.get("dailyId");
        result.setDiaryId(dailyIdString != null ? dailyIdString : "");

        result.setUserName(miPushMessage.getTitle());
        result.setMsgContent(miPushMessage.getContent());

        result.setLargeIcon("");

        return result;
    }

    @Nullable
    public final String getRegId() {
        return this.regId;
    }

    @Override
    public void onCommandResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        Log.v(this.TAG, "onCommandResult is called. " + message);
        String command = message.getCommand();
        List arg = message.getCommandArguments();
        // Arguments are read by position and stay null when the list is absent or too short; for
        // example, a one-element list gives param1 and a null param2.
        String param1 = arg != null && arg.size() > 0 ? (String) arg.get(0) : null;
        String param2 = arg != null && arg.size() > 1 ? (String) arg.get(1) : null;
        if (Intrinsics.areEqual("register", command)) {
            // Each branch acts only on result code 0; any other code leaves the stored fields
            // unchanged.
            if (message.getResultCode() == (long) 0) {
                this.regId = param1;

                // Only this path saves the registration id; onReceiveRegisterResult updates the
                // field alone.
                SharedPreUtil.getInstance().getPrefs().edit().putString("sp_key_miPush_id", this.regId).apply();

                Log.d(this.TAG, "onCommandResult: mRegId:" + this.regId);
            }
        } else if (Intrinsics.areEqual("set-alias", command)) {
            if (message.getResultCode() == (long) 0) {
                this.alias = param1;
            }

        } else if (Intrinsics.areEqual("unset-alias", command)) {
            if (message.getResultCode() == (long) 0) {
                this.alias = param1;
            }

        } else if (Intrinsics.areEqual("set-account", command)) {
            if (message.getResultCode() == (long) 0) {
                this.account = param1;
            }

        } else if (Intrinsics.areEqual("unset-account", command)) {
            if (message.getResultCode() == (long) 0) {
                this.account = param1;
            }

        } else if (Intrinsics.areEqual("subscribe-topic", command)) {
            if (message.getResultCode() == (long) 0) {
                this.topic = param1;
            }

        } else if (Intrinsics.areEqual("unsubscibe-topic", command)) {
            if (message.getResultCode() == (long) 0) {
                this.topic = param1;
            }

        } else if (Intrinsics.areEqual("accept-time", command)) {
            if (message.getResultCode() == (long) 0) {
                // accept-time carries two arguments, stored as the start and end of the window.
                this.acceptTimeStart = param1;
                this.acceptTimeEnd = param2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(@NotNull Context context, @NotNull MiPushMessage message) {
        Log.v(this.TAG, "onNotificationMessageArrived is called. " + message);
        // The topic takes precedence: the alias is recorded only when the message has no topic.
        // Neither field is cleared when both are empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        } else {
            if (!TextUtils.isEmpty(message.getAlias())) {
                this.alias = message.getAlias();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(@NotNull Context context, @NotNull MiPushMessage message) {
        try {
            // Follows the same click flow as PushMessageService.onNotifyMessageOpened: set
            // lastMessage first, then post the event, then launch the activity. Any failure is
            // logged and swallowed.
            PushMessageService.lastMessage = this.buildExtras(message);

            EventBus.getDefault().post(new MessageEvent(27));

            Intent intent = new Intent(context, LoginSelectionPage.class);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(807403520);
            intent.putExtra("notifyMessageOpened", true);
            // Unlike the JPush path, this launch also passes show_ad as false.
            intent.putExtra("show_ad", false);
            context.startActivity(intent);


            Log.d(this.TAG, "onNotificationMessageClicked: " + PushMessageService.lastMessage);
        } catch (Throwable e) {
            Log.e(this.TAG, "onNotifyMessageOpened: ", e);
        }
    }

    @Override
    public void onReceivePassThroughMessage(@NotNull Context context, @NotNull MiPushMessage message) {
        Log.v(this.TAG, "onReceivePassThroughMessage is called. " + message);
        // Uses the same topic-over-alias rule as onNotificationMessageArrived.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        } else {
            if (!TextUtils.isEmpty(message.getAlias())) {
                this.alias = message.getAlias();
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        Log.v(this.TAG, "onReceiveRegisterResult is called. " + message);
        String command = message.getCommand();
        List param = message.getCommandArguments();
        String param1 = param != null && param.size() > 0 ? (String) param.get(0) : null;
        if (Intrinsics.areEqual("register", command)) {
            if (message.getResultCode() == (long) 0) {
                this.regId = param1;
            }
        }
    }

    public static final XiaoMiMessageReceiver getCachedInstance() {
        return instance;
    }

    public static final void setInstance(XiaoMiMessageReceiver receiver) {
        instance = receiver;
    }

    public static final class Companion {
        @NotNull
        public final XiaoMiMessageReceiver getInstance() {
            // Double-checked locking: the unsynchronized read skips the lock once the instance
            // exists. The second read inside the lock stops two threads that both saw null from
            // creating separate instances.
            XiaoMiMessageReceiver inst = XiaoMiMessageReceiver.getCachedInstance();
            if (inst == null) {
                synchronized (this) {
                    inst = XiaoMiMessageReceiver.getCachedInstance();
                    if (inst == null) {
                        inst = new XiaoMiMessageReceiver();
                        Companion companion = XiaoMiMessageReceiver.Companion;
                        XiaoMiMessageReceiver.setInstance(inst);
                    }
                }
            }

            return inst;
        }

        public Companion() {
        }

        /**
         * Ignores the marker argument and delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
