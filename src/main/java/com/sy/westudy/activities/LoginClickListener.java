/*
 * Click listener for the phone login button of GuideLoginActivity. Each click builds an AspectJ
 * join point from the shared static part. It then packs the listener, the view and the join point
 * into an OnClickClosure and hands it to AspectRuntime.aroundClick. onClickBody, reached through
 * that closure, asks the activity to send the phone code.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;


public class LoginClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused for every click's join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    /**
     * The activity whose sendPhoneCode the body calls, held for as long as the listener lives.
     */
    public final GuideLoginActivity activity;

    static {
        initStaticParts();
    }

    public LoginClickListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("GuideLoginActivity.java", LoginClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.GuideLoginActivity$3",
                        "android.view.View", "v", "", "void"), 387);
    }

    // Actual click work, invoked by the closure once the click aspect proceeds
    public static final void onClickBody(LoginClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.sendPhoneCode();
    }

    // The click is routed through the click aspect instead of being handled directly
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] closureArgs = {this, view, joinPoint};
            // The array order (listener, view, join point) matches the parameters of onClickBody.
            aspectRuntime.aroundClick(new OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect call propagates unchanged, including checked ones.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
