/*
 * Handles the cancel click of a JumpToBuyVipDialog after passing it through an AspectJ around
 * advice. onClick wraps the listener, the view and a JoinPoint from the class-wide static part in
 * a closure for AspectRuntime.aroundClick. cancelAndDismiss calls the dialog's optional
 * BuyVipListener.onCancel and then dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JumpToBuyVipDialogCancelListener implements View.OnClickListener {
    public final JumpToBuyVipDialog dialog;

    public JumpToBuyVipDialogCancelListener(JumpToBuyVipDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then runs cancelAndDismiss
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(JumpToBuyVipDialogCancelListener.joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new JumpToBuyVipCancelClickClosure(new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Shared by all instances and set in the static initializer, so it exists before any onClick
     * runs.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipDialogCancelListener.class);

        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick",
                        "com.sy.westudy.widgets.JumpToBuyVipDialog$1",
                        "android.view.View", "v", "", "void"), 78);
    }

    /**
     * onCancel runs while the dialog is still showing; a null listener just skips it, and the
     * dialog closes anyway.
     */
    public static final void cancelAndDismiss(JumpToBuyVipDialogCancelListener listener, View which, JoinPoint pjp) {
        if (JumpToBuyVipDialog.getListener(listener.dialog) != null) {
            JumpToBuyVipDialog.getListener(listener.dialog).onCancel();
        }
        listener.dialog.dismiss();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
