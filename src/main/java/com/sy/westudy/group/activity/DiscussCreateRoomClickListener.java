/*
 * Routes a click on the create-room view through the shared click aspect. onClick builds a join
 * point from clickPointcut, packs it with the listener and view into a CreateRoomClickClosure and
 * hands that to AspectRuntime. When the aspect proceeds, the closure calls onClickAdvice.
 * clickPointcut is set while the class initializes, so it is ready before any instance can be
 * clicked.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
/**
 * Click handler for the create-room view. The work runs through AspectRuntime.aroundClick with this
 * listener, the view and the join point.
 */
public class DiscussCreateRoomClickListener implements  View.OnClickListener{
    public final DiscussGroupMemActivity outerActivity;

    public DiscussCreateRoomClickListener(DiscussGroupMemActivity outerActivity){
        this.outerActivity = outerActivity;
    }
    // 点击逻辑经切面执行
    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both this and target, and the clicked view is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CreateRoomClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable from the aspect unchanged, checked ones included.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Shared by every instance and written only by initPointcuts. It describes onClick as a method
     * execution for the aspect.
     */
    public static JoinPoint.StaticPart clickPointcut;

    static {
        initPointcuts();
    }

    public static void initPointcuts() {
        Factory fact = new Factory("DiscussGroupMemActivity.java", DiscussCreateRoomClickListener.class);
        clickPointcut = fact.makeSJP("method-execution",
                fact.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$6", "android.view.View", "v", "", "void"),
                309);
    }

    public static final void onClickAdvice(DiscussCreateRoomClickListener clickListener, View view, JoinPoint joinPoint) {
        // Starts the VIP check. Its response decides between room creation, a quota toast and the
        // buy-VIP dialog.
        DiscussGroupMemActivity.triggerUserCheck(clickListener.outerActivity);
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
