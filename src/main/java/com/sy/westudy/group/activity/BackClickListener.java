/*
 * Handles the back button click by finishing AllGroupsActivity. The click is not handled directly.
 * onClick builds a join point from the static joinPoint and wraps the listener, the view and that
 * join point in a BackClickClosure. It then passes the closure to AspectRuntime.aroundClick.
 * onBackClick holds the click's actual effect. The static block fills joinPoint when the class
 * loads, before any click can use it.
 */
package com.sy.westudy.group.activity;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import android.view.View;

import aspect.AspectRuntime;

/**
 * 返回按钮点击监听，点击先经 AspectJ 切面处理，再执行原点击逻辑。
 */
public class BackClickListener implements View.OnClickListener {

    public final AllGroupsActivity activity;

    public BackClickListener(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Uses the static joinPoint, so it depends on the static initializer having run.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            // The argument order in the array (listener, view, join point) matches onBackClick's
            // parameter order.
            aspect.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, even checked ones, without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    // 原点击逻辑，由切面闭包回调
    public static final void onBackClick(BackClickListener listener, View v, JoinPoint clickJoinPoint) {
        listener.activity.finish();
    }

    /**
     * Generic erasure turns the cast into a no-op, so the original exception goes up unwrapped.
     * The return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // ===== AspectJ 织入用的静态连接点 =====

    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory aajcFactory =
                new Factory("AllGroupsActivity.java", BackClickListener.class);
        joinPoint = aajcFactory.makeSJP(
                "method-execution",
                aajcFactory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.AllGroupsActivity$2",
                        "android.view.View", "v", "", "void"),
                92);
    }
}
