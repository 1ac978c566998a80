/*
 * A click listener for the share row that sends each click through an AspectJ around-advice
 * instead of acting directly. The static block builds the join-point description once, when the
 * class loads, so it is ready before any click. onClick wraps this listener, the view and a new
 * join point into a state array and hands the resulting closure to the aspect. onShareAdvice holds
 * the share behavior: it dismisses the dialog and then notifies the dialog's listener if one is
 * set.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShareClickListener implements View.OnClickListener {
    public final LiveReportShareDialog dialog;
    public ShareClickListener(LiveReportShareDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ConfirmBgClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged, checked exceptions included, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    // 生成 onClick 的连接点静态信息
    public static void initStaticPart() {
        Factory factory = new Factory("LiveReportShareDialog.java", ShareClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveReportShareDialog$2", "android.view.View", "v", "", "void"), 119);
    }

    public static final void onShareAdvice(ShareClickListener confirmBgClickAdvice, View view, JoinPoint joinPoint) {
        confirmBgClickAdvice.dialog.dismiss();
        if (LiveReportShareDialog.getListener(confirmBgClickAdvice.dialog) != null) {
            LiveReportShareDialog.getListener(confirmBgClickAdvice.dialog).onShareClick();
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T does no check at run time, so the original throwable
        // is thrown as it is.
        throw (T) thrown;
    }
}
