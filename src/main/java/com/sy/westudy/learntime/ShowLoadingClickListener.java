/*
 * Opens the share views on the statistics screen and defers further work to a ShowLoadingRunnable.
 * onClick passes a StatisticsClickFour closure with the listener, view and a join point to
 * AspectRuntime.aroundClick. handleLoadingClick, given those values, makes the share overlay and
 * share panel visible, then posts the runnable to the share content view. ClearChartClickListener
 * performs the reverse and hides both views again.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickFour;

import aspect.AspectRuntime;

// Shows the share views and posts the follow-up work to the share content view
public class ShowLoadingClickListener implements View.OnClickListener {
    /**
     * Static description shared by all instances, set once in the static block.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public ShowLoadingClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShowLoadingClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$3",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                254
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ShowLoadingClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickFour statisticsClickFour = new StatisticsClickFour(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickFour.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The overlay is made visible before the panel. Nothing else in this method depends on that
     * order.
     */
    public static final void handleLoadingClick(ShowLoadingClickListener listener, View v, JoinPoint joinPoint) {
        LearnStatisticsActivity.getShareOverlay(listener.activity).setVisibility(View.VISIBLE);
        LearnStatisticsActivity.getSharePanel(listener.activity).setVisibility(View.VISIBLE);

        // View.post queues the runnable on the main thread, so it runs after this handler returns,
        // when the views just made visible can already be laid out. The runnable receives the
        // listener and through it the activity.
        LearnStatisticsActivity.getShareContentView(listener.activity).post(new ShowLoadingRunnable(listener));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
