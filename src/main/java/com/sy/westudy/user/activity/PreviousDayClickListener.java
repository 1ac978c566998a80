/*
 * Moves the shown day back by one when the left arrow is clicked. Like the next-day listener,
 * onClick only builds a join point from the static signature and passes a closure with the
 * listener, view and join point to the aspect's aroundClick. The day change is written in
 * onClickAdvice, whose parameters follow the order of that argument array.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PreviousDayClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public PreviousDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // joinPointSignature is assigned in the static initializer before this listener can be
            // constructed.
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new PreviousDayClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart joinPointSignature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory(
                "MyLearnLifeActivity.java",
                PreviousDayClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.user.activity.MyLearnLifeActivity$3",
                        "android.view.View", "v", "", "void"), 116);
    }

    public static final void onClickAdvice(PreviousDayClickListener listener, View view,
                                    JoinPoint joinPoint) {
        // shiftDate(-1) steps back one day across month and year boundaries, then reloads. If the
        // shown text does not parse, nothing changes.
        MyLearnLifeActivity.shiftDayTab(listener.activity, -1);
    }

    // Rethrows checked throwables from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because onClick writes `throw rethrow(...)`, that path visibly ends there, even though
        // rethrow itself always throws and never returns.
        throw (T) thrown;
    }
}
