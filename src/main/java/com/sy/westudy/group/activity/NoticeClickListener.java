/*
 * Expands the group screen's header when the group name is tapped. onClick passes itself, the view
 * and a join point built from the static clickPointcut to AspectRuntime. onClickAdvice holds the
 * expand step.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
/**
 * Click handler for the group name. The work runs through AspectRuntime.aroundClick, which receives
 * this listener, the view and the join point.
 */
public class NoticeClickListener implements View.OnClickListener{

    public final DiscussGroupMemActivity outerActivity;
    public NoticeClickListener(DiscussGroupMemActivity outerActivity){
        this.outerActivity = outerActivity;
    }

    // 点击逻辑经切面执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new NoticeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Assigned in the static initializer, so it is set before any instance can receive a click.
     */
    public static JoinPoint.StaticPart clickPointcut;
    static {
        initPointcuts();
    }
    public static void initPointcuts() {
        Factory fact = new Factory("DiscussGroupMemActivity.java", NoticeClickListener.class);
        clickPointcut = fact.makeSJP("method-execution",
                fact.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$2", "android.view.View", "v", "", "void"),
                191);
    }
    public static final void onClickAdvice(NoticeClickListener outerClickListener, View view, JoinPoint joinPoint){
        // Expands with animation unless the state is EXPANDED. This also covers the null state
        // before the first offset callback.
        if(outerClickListener.outerActivity.getAppBarState()!=DiscussGroupMemActivity.AppBarState.EXPANDED){
            outerClickListener.outerActivity.getAppBarLayout().setExpanded(true,true);
        }
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
