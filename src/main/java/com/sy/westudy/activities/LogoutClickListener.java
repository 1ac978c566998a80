/*
 * Logs the user out directly on click, with no confirmation step, routed through the click aspect
 * like the other setting listeners. The advice reaches performLogout. It tears down the same
 * services as account deletion and then calls SettingActivity.logout to send the logout request.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import aspect.AspectRuntime;

import app.api2.ServiceUtils;


import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LogoutClickListener implements View.OnClickListener {
    /**
     * Prepared once in the static block; each click pairs it with a fresh join point.
     */
    public static JoinPoint.StaticPart joinPointStaticPart;
    public final SettingActivity activity;

    static {
        initJoinPoint();
    }

    public LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("SettingActivity.java", LogoutClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$3", "android.view.View", "view", "", "void"), 99);
    }

    // Routes the click through the click aspect; the aspect runs performLogout.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime.aspectOf()
                    .aroundClick(new LogoutClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Lets any Throwable from the advice escape onClick unchecked through the erased cast to T.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Service teardown happens before the request is sent, and logoutRequest clears the session on
     * every outcome, so the user ends up on the login page even if the network fails.
     */
    public static final void performLogout(LogoutClickListener listener, View view, JoinPoint joinPoint) {
        Intent floatLiveIntent = new Intent(listener.activity, FloatLiveService.class);
        if (ServiceUtils.isServiceRunning(listener.activity, FloatLiveService.class)) {
            listener.activity.stopService(floatLiveIntent);
        }
        // GlobalCheckService.stop is only called on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop();
        }
        Intent socketIntent = new Intent(listener.activity, GlobalSocketService.class);
        if (ServiceUtils.isServiceRunning(listener.activity, GlobalSocketService.class)) {
            listener.activity.stopService(socketIntent);
        }
        SettingActivity.logout(listener.activity);
    }
}
