package com.sy.westudy.user.activity;

import android.view.View;

import aop.AspectRuntime;

import closures.PreviousDayClickClosure;

/**
 * Moves the shown date back one day. The click is passed to AspectRuntime.aroundClick as a
 * closure, and the shift itself happens in onClickAdvice.
 */
public class PreviousDayClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public PreviousDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            md.a_2 joinPoint = pd.b_2.c(joinPointSignature, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new PreviousDayClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static md.a_2.a_3 joinPointSignature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        pd.b_2 factory = new pd.b_2(
                "MyLearnLifeActivity.java",
                PreviousDayClickListener.class);
        joinPointSignature = factory.f("method-execution",
                factory.e("1", "onClick",
                        "com.sy.westudy.user.activity.MyLearnLifeActivity$3",
                        "android.view.View", "v", "", "void"), 116);
    }

    public static final void onClickAdvice(PreviousDayClickListener listener, View view,
                                    md.a_2 joinPoint) {
        // -1 selects the previous day and reloads its records.
        MyLearnLifeActivity.shiftDayTab(listener.activity, -1);
    }

    // Rethrows checked throwables from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
