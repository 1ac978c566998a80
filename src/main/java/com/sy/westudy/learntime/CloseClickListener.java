/*
 * Closes the share screen when its close image is tapped. onClick wraps the click in an AspectJ
 * join point and hands it to AspectRuntime.aroundClick, and handleClick finishes the activity this
 * listener was built with. The join point's static description is built once, when the class
 * loads, and every click reuses it.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickOne;

import aspect.AspectRuntime;

public class CloseClickListener implements View.OnClickListener {
    /**
     * Set by initStaticPart from the static initializer, so it is ready before any instance can
     * receive a click.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public CloseClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", CloseClickListener.class);
        // The signature strings and number are passed as fixed data, and every join point from
        // this listener carries this same description.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$1", "android.view.View", "v", "", "void"), 137);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The order of this array (listener, view, join point) matches the parameter order of
            // handleClick.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickOne(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses only the listener's activity; the view and join point are accepted so the signature
     * lines up with the argument array built in onClick.
     */
    public static final void handleClick(CloseClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // throwable leave onClick unchanged. Returning a RuntimeException lets callers write
        // "throw rethrow(...)" so the catch block ends in a throw.
        throw (T) thrown;
    }
}
