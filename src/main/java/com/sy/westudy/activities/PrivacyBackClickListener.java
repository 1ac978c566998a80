/*
 * Closes PrivacyActivity when its back button is tapped, after first routing the click through
 * AspectRuntime's aroundClick. onClick pairs the shared static join-point description with this
 * listener and the clicked view, and packs them into a PrivacyBackClickClosure. It then hands that
 * closure to the aspect, and closePrivacyActivity does the actual finish.
 */
package com.sy.westudy.activities;

import android.view.View;


import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PrivacyBackClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyBackClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    // 点击经切面织入后再执行closePrivacyActivity
    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            PrivacyBackClickClosure backClickClosure = new PrivacyBackClickClosure(new Object[]{this, view, clickJoinPoint});

            AspectRuntime.aspectOf().aroundClick(backClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory joinPointFactory = new Factory("PrivacyActivity.java", PrivacyBackClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.PrivacyActivity$1", "android.view.View", "view", "", "void"), 37);
    }

    public static final void closePrivacyActivity(PrivacyBackClickListener privacyBackClickListener, View view, JoinPoint joinPoint) {
        privacyBackClickListener.activity.finish();
    }

    // 将捕获的异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
