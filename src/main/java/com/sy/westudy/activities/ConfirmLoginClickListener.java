/*
 * Handles a click on the WeChat login view of GuideLoginActivity. It wraps the click in an AspectJ
 * join point and passes a closure to AspectRuntime.aroundClick, and the closure reaches
 * onClickBody. The body stops at once unless the agreement checkbox is ticked. Otherwise it stops
 * GlobalCheckService on Lollipop and newer, stops GlobalSocketService if it is running, stores a
 * progress dialog on the activity and starts WeChat login.
 */
package com.sy.westudy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.api2.ServiceUtils;
import app.api2.WeChatShare;

import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;


public class ConfirmLoginClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click; makeJP pairs it with the
     * listener and the clicked view on each call.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final GuideLoginActivity activity;

    static {
        initStaticParts();
    }

    public ConfirmLoginClickListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("GuideLoginActivity.java", ConfirmLoginClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.GuideLoginActivity$4",
                        "android.view.View", "v", "", "void"), 396);
    }

    // Actual click work, invoked by the closure once the click aspect proceeds
    public static final void onClickBody(ConfirmLoginClickListener listener, View view, JoinPoint joinPoint) {
        GuideLoginActivity activity = listener.activity;
        if (!activity.agreeCheckBox.isChecked()) {
            Toast.makeText(activity, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // GlobalCheckService.stop is called only on API 21 and above; on older devices that
            // service is left running.
            GlobalCheckService.stop();
        }
        Intent startServiceIntent = new Intent(activity, GlobalSocketService.class);
        // The socket service is stopped only when ServiceUtils reports it running, using the
        // intent that names its class.
        if (ServiceUtils.isServiceRunning(activity, GlobalSocketService.class)) {
            activity.stopService(startServiceIntent);
        }

        // The dialog is kept on the activity so that the WECHAT_LOGIN event handler and
        // destroyViewAndThing can dismiss it later.
        activity.progressDialog = ProgressDialog.show(activity, "", "登录中...");
        WeChatShare.loginWeChat(activity);
    }

    // The click is routed through the click aspect instead of being handled directly
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            // The array holds the listener, the view and the join point, the same three values
            // onClickBody takes as parameters.
            Object[] closureArgs = {this, view, joinPoint};
            aspectRuntime.aroundClick(new ConfirmOnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect call, checked or not, leaves this method unchanged
            // rather than wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked at run time, so the original throwable itself propagates; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
