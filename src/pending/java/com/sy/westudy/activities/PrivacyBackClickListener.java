package com.sy.westudy.activities;

import android.view.View;

import aop.PrivacyBackClickClosure;

import aspect.AspectRuntime;

import md.a_2;

import pd.b_2;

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
            a_2 clickJoinPoint = b_2.c(joinPoint, this, this, view);
            PrivacyBackClickClosure backClickClosure = new PrivacyBackClickClosure(new Object[]{this, view, clickJoinPoint});

            AspectRuntime.aspectOf().aroundOnClick(backClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static a_2.a_3 joinPoint;

    public static void initJoinPoint() {
        b_2 joinPointFactory = new b_2("PrivacyActivity.java", PrivacyBackClickListener.class);
        joinPoint = joinPointFactory.f("method-execution", joinPointFactory.e("1", "onClick", "com.sy.westudy.activities.PrivacyActivity$1", "android.view.View", "view", "", "void"), 37);
    }

    public static final void closePrivacyActivity(PrivacyBackClickListener privacyBackClickListener, View view, a_2 joinPoint) {
        privacyBackClickListener.activity.finish();
    }

    // 将捕获的异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
