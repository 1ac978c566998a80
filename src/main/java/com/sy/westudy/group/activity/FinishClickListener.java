/*
 * Closes the guest activity when its back button is clicked, but routes the click through
 * AspectRuntime's around advice instead of finishing directly. The static block builds one
 * join-point description for the class; each onClick makes a join point, packs the listener, view
 * and join point into an array for FinishClickClosure and hands it to aroundClick, which decides
 * whether onClickBody runs.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FinishClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    private final DiscussGroupGuestActivity activity;

    static {
        initStaticPart();
    }

    public FinishClickListener(DiscussGroupGuestActivity activity) {
        this.activity = activity;
    }

    // describes the execution of onClick for the aspect
    public static void initStaticPart() {
        Factory factory;
        // The declaring type string and line number recorded here are what the aspect sees; they
        // differ from this class's own name.
        onClickStaticPart = (factory = new Factory("DiscussGroupGuestActivity.java", FinishClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupGuestActivity$1",
                "android.view.View", "v", "", "void"), 173);
    }

    /**
     * Reached through the closure; the view and join point are ignored and the activity is simply
     * finished.
     */
    public static final void onClickBody(FinishClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        // the aspect's around advice decides whether onClickBody runs
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The array order (listener, view, join point) matches the parameter order of
            // onClickBody.
            aspect.aroundClick(new FinishClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the advice escape onClick unchanged, even checked ones.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is; the method never
        // returns normally.
        throw (T) thrown;
    }
}
