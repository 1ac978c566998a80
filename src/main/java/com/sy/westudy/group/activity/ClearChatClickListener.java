/*
 * Forwards a tap on the clear-chat button to the hosting DiscussGroupInfoActivity after passing it
 * through AspectRuntime's around-click advice. onClick packs the listener, the view and a runtime
 * JoinPoint into a handler. The advice ends in onClickAdvice, which opens the activity's
 * confirmation dialog. The static block fills joinPoint when the class loads, so it is set before
 * any click uses it.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import app.ui.click.DiscussGroupInfoClickHandler;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ClearChatClickListener implements View.OnClickListener {
    /**
     * Activity whose clear-chat dialog the click opens; set once in the constructor.
     */
    public final DiscussGroupInfoActivity activity;

    public ClearChatClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the clicked view is the single argument
            // recorded in the join point.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            aspect.aroundClick(new DiscussGroupInfoClickHandler(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void onClickAdvice(ClearChatClickListener listener, View v, JoinPoint joinPoint) {
        DiscussGroupInfoActivity.invokeClearChat(listener.activity);
    }

    static {
        createJoinPoints();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", ClearChatClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$8", "android.view.View", "v", "", "void"),
                237);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
