/*
 * Closes the blacklist screen on back clicks, but passes each click to AspectRuntime.aroundClick
 * instead of finishing directly. The static join point part is built once when the class loads. On
 * each click it is combined with this listener and the clicked view.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BackClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart joinPoint;

    public final MyBlackListActivity activity;

    static {
        initJoinPoint();
    }

    public BackClickListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    // 切面织入所用的连接点静态信息
    public static void initJoinPoint() {
        Factory joinpointFactory = new Factory("MyBlackListActivity.java", BackClickListener.class);
        joinPoint = joinpointFactory.makeSJP("method-execution",
                joinpointFactory.makeMethodSig("1", "onClick",  "com.sy.westudy.user.activity.MyBlackListActivity$1", "android.view.View", "v", "", "void"),
        95);
    }

    /**
     * Finishes the held activity; the view and join point arguments are not read.
     */
    public static final void finishActivityAdvice(BackClickListener point, View view, JoinPoint joinPoint) {
        point.activity.finish();
    }

    // 点击先交给切面处理，由切面决定是否执行关闭页面
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            // The closure gets, in this order, this listener, the view and the join point just
            // made.
            Object[] args = {this, v, point};
            runtime.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
