/*
 * Finishes the statistics activity when its close control is clicked. onClick builds a join point
 * for the click and passes a StatisticsClickOne closure holding the listener, view and join point
 * to AspectRuntime.aroundClick. handleCloseClick receives the same three values and calls finish
 * on the stored activity. The static join point description is created once when the class loads.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickOne;

import aspect.AspectRuntime;

// Closes this activity
public class CloseActivityClickListener implements View.OnClickListener {
    /**
     * Static, so all instances share one description. The static initializer sets it before any
     * onClick can run.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public CloseActivityClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", CloseActivityClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                223
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(CloseActivityClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickOne statisticsClickOne = new StatisticsClickOne(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickOne.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Whatever aroundClick throws leaves onClick unchanged in type. rethrow$ never
            // returns, so the throw keyword here only satisfies the compiler.
            throw rethrow$(th);
        }
    }

    /**
     * Uses only the activity field. The view and join point are accepted in the same order the
     * closure's argument array carries them.
     */
    public static final void handleCloseClick(CloseActivityClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
