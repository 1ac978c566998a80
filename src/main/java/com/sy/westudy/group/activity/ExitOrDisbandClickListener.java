/*
 * Handles the exit button: owners disband the group and members leave it. The tap first passes
 * through AspectRuntime's around-click advice, then onClickAdvice picks the action from the
 * activity's builder flag. Neither path asks for confirmation here. Each request shows its own
 * progress dialog, and on success the activity finishes.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import app.ui.click.ExitOrDisbandClickClosure;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExitOrDisbandClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public ExitOrDisbandClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            aspect.aroundClick(new ExitOrDisbandClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void onClickAdvice(ExitOrDisbandClickListener listener, View v, JoinPoint joinPoint) {
        // builder comes from the "isBuilder" extra, so the action follows what the opening screen
        // passed, not anything loaded from the server.
        if (DiscussGroupInfoActivity.isBuilder(listener.activity)) {
            DiscussGroupInfoActivity.invokeDisband(listener.activity);
        } else {
            DiscussGroupInfoActivity.invokeQuitGroup(listener.activity);
        }
    }

    static {
        // Fills joinPoint at class load, before any onClick reads it.
        createJoinPoints();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", ExitOrDisbandClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$3", "android.view.View", "v", "", "void"),
                167);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
