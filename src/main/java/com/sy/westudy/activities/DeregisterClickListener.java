/*
 * Asks for confirmation before account deletion, going through the click aspect the same way as
 * the other setting listeners. The aspect's advice reaches showDeregisterDialog, which opens a
 * CommonConfirmDialog sized to the screen. Confirming hands this listener to
 * DeregisterConfirmListener, which reads the SettingActivity from it to stop services and send the
 * deletion request.
 */
package com.sy.westudy.activities;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import aspect.AspectRuntime;


import com.sy.westudy.widgets.CommonConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DeregisterClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    /**
     * Built once in the static block and shared by every click; only the join point made in
     * onClick differs per call.
     */
    public static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoint();
    }

    public DeregisterClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("SettingActivity.java", DeregisterClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$6", "android.view.View", "view", "", "void"), 199);
    }

    // Routes the click through the click aspect; the aspect runs showDeregisterDialog.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime.aspectOf()
                    .aroundClick(new DeregisterClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any Throwable unchecked through the erased cast, so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void showDeregisterDialog(DeregisterClickListener clickListener, View view, JoinPoint joinPoint) {
        // The view's context is later cast to Activity, so this listener only works on views
        // hosted directly in an Activity.
        CommonConfirmDialog dialog = new CommonConfirmDialog(view.getContext(), false);
        dialog.setTitleText("注销后，个人信息及VIP会员都会删除，确认注销吗？");
        dialog.setConfirmListener(new DeregisterConfirmListener(clickListener));
        dialog.show();
        // Resizes after show() to 80% of the display width, truncated to int: a 1080 px display
        // gives 864 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) ((double) ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}
