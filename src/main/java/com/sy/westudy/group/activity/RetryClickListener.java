/*
 * Handles clicks on AllGroupsActivity's empty view, which doubles as a retry button. onClick does
 * not reload directly. It wraps the listener, the view and a join point built from the static
 * joinPoint in a RetryClickClosure, and passes that to AspectRuntime.aroundClick. onRetryClick
 * holds the reload logic. The class's static initializer sets joinPoint before the first click.
 */
package com.sy.westudy.group.activity;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import android.view.View;

import aspect.AspectRuntime;

/**
 * 重试点击监听，点击先经 AspectJ 切面处理，再执行原点击逻辑。
 */
public class RetryClickListener implements View.OnClickListener {

    public final AllGroupsActivity activity;

    public RetryClickListener(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            // The array order (listener, view, join point) matches onRetryClick's parameters.
            aspect.aroundClick(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 原点击逻辑，由切面闭包回调
    public static final void onRetryClick(RetryClickListener listener, View v, JoinPoint clickJoinPoint) {
        // The empty view is also shown for a successful search with no results. This guard makes
        // such a click do nothing instead of running the same empty search again.
        if (listener.activity.loadFailed) {
            listener.activity.loadGroups(1, true);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged, checked or not, because erasure removes the cast.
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
                new Factory("AllGroupsActivity.java", RetryClickListener.class);
        // Must be set before any onClick, since makeJP reads this field.
        joinPoint = aajcFactory.makeSJP(
                "method-execution",
                aajcFactory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.AllGroupsActivity$1",
                        "android.view.View", "v", "", "void"),
                83);
    }
}
