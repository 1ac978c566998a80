/*
 * Shares the statistics share image through QQShareUtils.shareLocalImage, or starts creating that
 * image when none is ready. onClick wraps the click in a StatisticsClickEight closure and passes
 * it to AspectRuntime.aroundClick. handleOpenLinkClick then reads the activity's share image path
 * and branches on it. When a path exists, it is handed to the share call together with the
 * activity's share listener.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import app.api2.QQShareUtils;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickEight;

import aspect.AspectRuntime;

// Shares the share image, creating it first if there is none yet
public class OpenLinkClickListener implements View.OnClickListener {
    /**
     * Static description for this listener's onClick, set once in the static block.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public OpenLinkClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", OpenLinkClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$7",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                307
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(OpenLinkClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickEight statisticsClickEight = new StatisticsClickEight(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickEight.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static final void handleOpenLinkClick(OpenLinkClickListener listener, View v, JoinPoint joinPoint) {
        // TextUtils.isEmpty is true for both null and "", so either counts as no image yet. For
        // example, the first click with no path sets the flag and requests the image without
        // sharing; a click after a path is set shares directly.
        if (TextUtils.isEmpty(LearnStatisticsActivity.getShareImagePath(listener.activity))) {
            // No image yet: remember the pending share and create the image
            LearnStatisticsActivity.setPendingLocalImageShare(listener.activity, true);
            // The flag is set before createShareImage is called, so it is already true by the time
            // image creation starts.
            LearnStatisticsActivity.createShareImage(listener.activity);
        } else {
            // The path is read again here rather than kept from the test above; both reads return
            // the activity's current value.
            QQShareUtils.shareLocalImage(listener.activity, LearnStatisticsActivity.getShareImagePath(listener.activity), LearnStatisticsActivity.getShareListener(listener.activity));
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
