/*
 * Runs when account deletion is confirmed. It stops the floating live service and the socket
 * service if each is running, and stops the global check service on API 21 and later. It then
 * calls SettingActivity.deregister, whose request clears the local session whatever the server
 * replies.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Build;

import app.api2.ServiceUtils;

import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeregisterConfirmListener implements CommonConfirmDialog.ConfirmListener {
    public final DeregisterClickListener clickListener;

    public DeregisterConfirmListener(DeregisterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirmClick() {
        Intent floatLiveIntent = new Intent(clickListener.activity, FloatLiveService.class);
        // Each service is stopped only after ServiceUtils reports it running, so stopService is
        // not sent to an idle service.
        if (ServiceUtils.isServiceRunning(clickListener.activity, FloatLiveService.class)) {
            clickListener.activity.stopService(floatLiveIntent);
        }
        // On devices below API 21 the global check service is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop();
        }
        Intent socketIntent = new Intent(clickListener.activity, GlobalSocketService.class);
        if (ServiceUtils.isServiceRunning(clickListener.activity, GlobalSocketService.class)) {
            clickListener.activity.stopService(socketIntent);
        }
        SettingActivity.deregister(clickListener.activity);
    }
}
