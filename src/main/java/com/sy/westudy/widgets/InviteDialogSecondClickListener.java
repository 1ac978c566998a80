/*
 * Handles a tap on the invite dialog's item2 row through AspectRuntime's around advice. onClick
 * builds a join point from metadata created at class load and wraps listener, view and join point
 * in an InviteDialogSecondClickClosure. It passes the linked join point to aroundClick.
 * onClickBody, which dismisses the dialog and calls onFirstOption, is not called from onClick
 * itself.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * item2 handler; its click goes through AspectRuntime's around advice via
 * InviteDialogSecondClickClosure.
 */
public class InviteDialogSecondClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;

    public final InviteDialog dialog;

    static {
        // Runs at class load, so the static part exists before onClick hands it to Factory.makeJP.
        initStaticPart();
    }

    public InviteDialogSecondClickListener(InviteDialog dialog) {
        this.dialog = dialog;
    }

    // Join point metadata for the woven onClick
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("InviteDialog.java", InviteDialogSecondClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.InviteDialog$2", "android.view.View", "v", "", "void"), 64);
    }

    public static final void onClickBody(InviteDialogSecondClickListener listener, View v, JoinPoint joinPoint) {
        // Dismisses first, then notifies the callback. With no callback set, the tap only closes
        // the dialog.
        listener.dialog.dismiss();
        if (listener.dialog.callback != null) {
            listener.dialog.callback.onFirstOption();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect's around advice
        try {
            // This listener is recorded as both the executing object and the target, and v as the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new InviteDialogSecondClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
