package com.sy.westudy.learntime;

import android.view.View;

import joinpoint.JoinPoint;

import reflect.JoinPointFactory;

import app.learntime.click.StatisticsClickTen;

import aspect.AspectRuntime;

// Click listener whose handler does nothing
public class NoOpClickListener implements View.OnClickListener {
    /**
     * Assigned once by the static initializer, before any click can reach onClick.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public NoOpClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("LearnStatisticsActivity.java", NoOpClickListener.class);
        joinPoint = factory.makeStaticPart(
                "method-execution",
                factory.makeMethodSignature(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$9",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                334
        );
    }

    /**
     * The click still passes through the aspect, so any around advice runs even though the handler
     * below is empty.
     */
    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(NoOpClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickTen statisticsClickTen = new StatisticsClickTen(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickTen.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Has the same parameters as the other handlers but ignores all of them.
     */
    public static final void handleNoOpClick(NoOpClickListener listener, View v, JoinPoint joinPoint) {

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass out
        // unwrapped.
        throw (T) th;
    }
}
