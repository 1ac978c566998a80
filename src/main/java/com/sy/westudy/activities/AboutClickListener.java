/*
 * Opens the about screen from the settings page, but only by way of the click aspect. Each click
 * builds a join point from the static part prepared once in the class initializer. It wraps the
 * listener, view and join point in a closure and hands that to the aspect's around-click advice.
 * When the advice proceeds, the closure reaches openAbout, which starts AboutActivity from the
 * owning SettingActivity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AboutClickListener implements View.OnClickListener {
    /**
     * Set once by initJoinPoint in the static block; every click reuses it and only the per-click
     * join point is new.
     */
    public static JoinPoint.StaticPart joinPointStaticPart;
    public final SettingActivity activity;

    static {
        initJoinPoint();
    }

    public AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the click aspect; the aspect runs openAbout.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime.aspectOf()
                    .aroundClick((new AboutClickClosure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * from the advice leave onClick unchanged. The return type only lets the caller write throw in
     * front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("SettingActivity.java", AboutClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$5", "android.view.View", "v", "", "void"), 189);
    }

    /**
     * Reached from the closure when the advice lets the click go on; the listener's activity is
     * both the context and the starter of the intent.
     */
    public static final void openAbout(AboutClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, AboutActivity.class);
        listener.activity.startActivity(intent);
    }
}
