/*
 * Handles a tap on the waiting-room dialog's cancel view by routing it through AspectRuntime's
 * around advice. onClick builds a join point from metadata prepared at class load and wraps
 * listener, view and join point in a WaitRoomConfirmClickClosure. It hands the linked join point
 * to aroundClick. When the advice proceeds, the closure calls onConfirmAdvice, which dismisses the
 * dialog and calls its cancelListener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Cancel-button handler; its click goes through AspectRuntime's around advice via
 * WaitRoomConfirmClickClosure.
 */
public class WaitRoomConfirmClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;

    public final WaitRoomConfirmDialog dialog;

    static {
        // Runs at class load, so onClickStaticPart is set before any onClick passes it to
        // Factory.makeJP.
        initStaticPart();
    }

    public WaitRoomConfirmClickListener(WaitRoomConfirmDialog dialog) {
        this.dialog = dialog;
    }

    // Join point metadata for the woven onClick
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("WaitRoomConfirmDialog.java", WaitRoomConfirmClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.WaitRoomConfirmDialog$2", "android.view.View", "v", "",
                "void"), 111);
    }

    public static final void onConfirmAdvice(WaitRoomConfirmClickListener listener, View v, JoinPoint joinPoint) {
        // Dismisses before notifying. The countdown timer is not stopped here; that is left to the
        // dialog's onDestroy. With a null cancelListener, the tap only closes the dialog.
        listener.dialog.dismiss();
        if (listener.dialog.cancelListener != null) {
            listener.dialog.cancelListener.onCancel();
        }
    }

    @Override

    public void onClick(View v) {
        // Routes the click through the aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new WaitRoomConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
