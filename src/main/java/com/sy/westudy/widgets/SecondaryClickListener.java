/*
 * Handles clicks on the host dialog's cancel button in the same way as the end-live listener, but
 * its effect calls onSecondaryAction. A single StaticPart is created when the class loads. Each
 * click packs this listener, the view and a fresh JoinPoint into a SecondaryClickClosure and hands
 * it to AspectRuntime.aroundClick. handleClick dismisses first and then notifies the host listener
 * only when one is set.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

/**
 * Click handler for tv_cancel. The actual work is in handleClick, which runs only through
 * AspectRuntime.aroundClick.
 */
public class SecondaryClickListener implements View.OnClickListener {
    public static org.aspectj.lang.JoinPoint.StaticPart staticPart = null;
    public final LiveHostBottomDialog dialog;

    public SecondaryClickListener(LiveHostBottomDialog dialog) {
        this.dialog = dialog;
    }

    public static final void handleClick(SecondaryClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // Runs before the listener check, so the dialog closes even when nobody is notified.
        listener.dialog.dismiss();
        if (LiveHostBottomDialog.getListener(listener.dialog) != null) {
            LiveHostBottomDialog.getListener(listener.dialog).onSecondaryAction();
        }
    }

    static {
        createJoinPoint();
    }

    public static void createJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LiveHostBottomDialog.java", SecondaryClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveHostBottomDialog$2", "android.view.View", "v", "", "void"), 53);
    }

    // 点击逻辑交由切面执行
    @Override
    public void onClick(View v) {
        try {
            // Built per click from the shared StaticPart, with the view as the only argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(staticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new SecondaryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable unchanged through an unchecked generic cast, so
            // checked exceptions escape onClick without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
