/*
 * Shares the statistics share image through QQShareUtils.shareImage, or starts creating that image
 * when there is none. onClick wraps the listener, view and a join point in a StatisticsClickNine
 * closure and passes it to AspectRuntime.aroundClick. handleReportLinkClick tests the activity's
 * share image path and either requests the image or shares it with the activity's share listener.
 * It follows the same steps as OpenLinkClickListener but uses a different pending flag and share
 * call.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import app.api2.QQShareUtils;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickNine;

import aspect.AspectRuntime;

/**
 * One instance is bound to one LearnStatisticsActivity, reached through static accessors in the
 * handler.
 */
public class ReportLinkClickListener implements View.OnClickListener {
    /**
     * Static and filled by the static block, so every instance's onClick finds it set.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public ReportLinkClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ReportLinkClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$8",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                320
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ReportLinkClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickNine statisticsClickNine = new StatisticsClickNine(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickNine.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static final void handleReportLinkClick(ReportLinkClickListener listener, View v, JoinPoint joinPoint) {
        // A null or empty path both take the first branch. With a path already stored, the click
        // shares immediately instead of creating a new image.
        if (TextUtils.isEmpty(LearnStatisticsActivity.getShareImagePath(listener.activity))) {
            // No image yet: remember the pending share and create the image
            LearnStatisticsActivity.setPendingImageShare(listener.activity, true);
            LearnStatisticsActivity.createShareImage(listener.activity);
        } else {
            // Calls shareImage, where OpenLinkClickListener calls shareLocalImage; the path and
            // listener arguments are the same.
            QQShareUtils.shareImage(listener.activity, LearnStatisticsActivity.getShareImagePath(listener.activity), LearnStatisticsActivity.getShareListener(listener.activity));
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
