/*
 * Handles JPush callbacks, most of which only log. An arriving notification is parsed from its
 * JSON extras plus its title, content and icon. If its type is 1, it is rebroadcast inside the app
 * as a chat SocketMessage. A clicked notification is parsed the same way, stored in the static
 * lastMessage, announced on the EventBus, and the launcher activity is started. Both paths parse
 * inside try blocks, so a bad payload is logged instead of being thrown back into the push
 * library.
 */
package com.sy.westudy.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.notificationExtrasMessage;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class PushMessageService extends JPushMessageService {
    private static final String TAG = "PushMessageService";

    /**
     * Holds the last notification the user opened; XiaoMiMessageReceiver also writes it. It is
     * volatile so that a write from one thread is seen by readers on another.
     */
    public static volatile notificationExtrasMessage lastMessage;
    public static Gson gson = new Gson();

    /**
     * Builds the extras object from the JSON string, then overwrites its user name, content and
     * icon with the notification's title, content and large icon. A null extras string makes Gson
     * return null, so the first setter throws; malformed JSON throws JsonSyntaxException. Both
     * callers catch these.
     */
    public final notificationExtrasMessage parseExtras(NotificationMessage message) {
        final notificationExtrasMessage extras = gson.fromJson(message.notificationExtras,
                notificationExtrasMessage.class);
        extras.setUserName(message.notificationTitle);
        extras.setMsgContent(message.notificationContent);
        extras.setLargeIcon(message.notificationLargeIcon);
        return extras;
    }

    public final void forwardNotification(NotificationMessage message) {
        final notificationExtrasMessage extras;
        try {
            extras = parseExtras(message);
        } catch (RuntimeException e) {
            Log.e(TAG, "forwardNotification: ", e);
            return;
        }

        // Only type 1 notifications are forwarded as chat events. Any other type, or a failed
        // parse, ends here without a broadcast.
        if (extras.getType() != 1) {
            return;
        }

        SocketMessage event = new SocketMessage();
        event.setType("onNotifyMessageArrived");
        event.setToId(String.valueOf(extras.getFromUserId()));
        event.setMessage(extras.getMsgContent());


        Intent intent = new Intent();
        // Sent to receivers in this app registered for this action, carrying the
        // event as JSON under "message".
        intent.setAction("com.sy.westudy.live.chatreceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("message", new Gson().toJson(event));
        sendBroadcast(intent);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);

        // Passes the custom message text under "msg" to receivers in this package only.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", customMessage.message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The extra names which notification action button was pressed. Each known value only
        // logs, and a missing value returns early.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + b + ",source:" + i);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        // Chat forwarding happens on arrival, so the in-app broadcast is sent even if the user
        // never taps the notification.
        forwardNotification(notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {

        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);


        try {
            // lastMessage is set before the event is posted, so it already holds this message when
            // handlers receive the event.
            lastMessage = parseExtras(notificationMessage);

            EventBus.getDefault().post(new MessageEvent(MessageEvent.NotificationMessageClicked));

            Intent intent = new Intent(context, LoginSelectionPage.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is needed because this context is not an activity. The launcher action and
            // category make the intent look like a normal app launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Marks this launch as coming from a notification tap.
            intent.putExtra("notifyMessageOpened", true);
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.e(TAG, "onNotifyMessageOpened: ", e);
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
        // Broadcasts the new registration id under "rid". Unlike onMessage, this intent has no
        // package set.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("rid", s);
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
