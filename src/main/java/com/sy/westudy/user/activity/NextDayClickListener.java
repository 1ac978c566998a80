/*
 * Moves the shown day forward by one when the right arrow is clicked. onClick does not shift the
 * date itself. It builds a join point from the static signature and gives the aspect's aroundClick
 * a closure holding the listener, view and join point. The shift itself is in onClickAdvice, which
 * takes those same three values in that order.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NextDayClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public NextDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // joinPointSignature is set by the static initializer, which runs before any instance
            // can exist.
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new NextDayClickClosure(args).linkClosureAndJoinPoint(69648));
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
                NextDayClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.user.activity.MyLearnLifeActivity$4",
                        "android.view.View", "v", "", "void"), 125);
    }

    public static final void onClickAdvice(NextDayClickListener listener, View view,
                                    JoinPoint joinPoint) {
        // shiftDate(1) parses the shown date, adds one day, writes it back and reloads that day's
        // records.
        MyLearnLifeActivity.shiftDayTab(listener.activity, 1);
    }

    // Rethrows checked throwables from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because onClick writes `throw rethrow(...)`, that path visibly ends there, even though
        // rethrow itself always throws and never returns.
        throw (T) thrown;
    }
}
