/*
 * Dismisses the share preview on the statistics screen. onClick puts the listener, the clicked
 * view and a new join point into a StatisticsClickTwo closure and hands it to
 * AspectRuntime.aroundClick. handleClick takes those same three values and does the teardown
 * through static accessors on LearnStatisticsActivity: it releases the bitmap, clears the stored
 * path and image, then hides the panel and overlay. The static join point is built once in the
 * class initializer, before any instance exists.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickTwo;

import aspect.AspectRuntime;

// Recycles the share bitmap, clears the share image and hides the share views
public class ClearChartClickListener implements View.OnClickListener {
    /**
     * Shared by every instance. It is set once by initJoinPoint from the static block, so it is
     * ready before the first click reads it.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public ClearChartClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ClearChartClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$10",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                341
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ClearChartClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            // The array order (listener, view, join point) matches the parameter order of
            // handleClick.
            StatisticsClickTwo statisticsClickTwo = new StatisticsClickTwo(new Object[]{this, v, joinPoint});
            runtime.aroundClick(statisticsClickTwo.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The activity must hold a share bitmap, since recycle is called on whatever getShareBitmap
     * returns. Recycling comes before the reference is set to null because afterwards the activity
     * no longer holds the bitmap to recycle.
     */
    public static final void handleClick(ClearChartClickListener listener, View v, JoinPoint joinPoint) {
        // Releases the share bitmap and clears the references to it.
        LearnStatisticsActivity.getShareBitmap(listener.activity).recycle();

        LearnStatisticsActivity.setShareBitmap(listener.activity, null);
        LearnStatisticsActivity.setShareImagePath(listener.activity, null);
        LearnStatisticsActivity.getShareImageView(listener.activity).setImageBitmap(null);

        LearnStatisticsActivity.getSharePanel(listener.activity).setVisibility(View.GONE);
        LearnStatisticsActivity.getShareOverlay(listener.activity).setVisibility(View.GONE);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // The cast to T is erased, so any Throwable, checked or not, passes through. The
        // RuntimeException return type lets the caller write "throw rethrow$(th)" so the compiler
        // sees that branch end.
        throw (T) th;
    }
}
