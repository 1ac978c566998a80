/*
 * Turns two custom notification-click broadcast actions into EventBus MessageEvent posts for
 * subscribers elsewhere in the app: code 23 for the notification click and code 31 for the video
 * list click.
 */
package com.sy.westudy.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sy.westudy.diary.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知点击广播接收器
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side means a null action matches nothing, and any other
        // action posts no event.
        if ("com.example.NOTIFICATION_CLICK".equals(intent.getAction())) {
            // 处理通知被点击的逻辑
            Log.d("NotificationClick", "通知被点击");
            EventBus.getDefault().post(new MessageEvent(23));
        }
        if ("com.example.VLOGVIDEOLIST_CLICK".equals(intent.getAction())) {
            // 处理通知被点击的逻辑
            Log.d("VLOGVIDEOLIST_CLICK", "通知被点击");
            EventBus.getDefault().post(new MessageEvent(31));
        }
    }
}
