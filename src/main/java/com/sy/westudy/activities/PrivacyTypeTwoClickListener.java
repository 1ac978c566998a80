/*
 * Handles a tap on the About screen's rl_youhao_link row by routing it through AspectRuntime's
 * around-click advice, then opening PrivacyActivity with type 2. The static block prepares a
 * join-point static part for an onClick(View) signature. Each click builds a runtime join point,
 * wraps it with this listener and the view in a closure, and hands that closure to aroundClick.
 * startPrivacyActivity launches from the stored AboutActivity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class PrivacyTypeTwoClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and set once when the class loads; Factory.makeJP combines it with
     * the current listener and view on every click.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final AboutActivity activity;

    static {
        initJoinPoints();
    }

    public PrivacyTypeTwoClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("AboutActivity.java", PrivacyTypeTwoClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.AboutActivity$2", "android.view.View", "v", "", "void"),
                48);
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，再由闭包调用 startPrivacyActivity
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] closureArgs = {this, view, clickJoinPoint};
            aspect.aroundClick(new PrivacyTypeTwoClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The helper always throws the original throwable itself, so checked exceptions raised
            // inside the advice reach the caller without a RuntimeException wrapper.
            throw rethrowUnchecked(throwable);
        }
    }

    // 打开隐私页面（type 为 2）
    public static final void startPrivacyActivity(PrivacyTypeTwoClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, PrivacyActivity.class);
        intent.putExtra("type",2);
        listener.activity.startActivity(intent);
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the JVM performs no check, and callers infer an unchecked T,
        // which avoids declaring checked exceptions.
        throw (T) thrown;
    }
}
