/*
 * Click listener that still sends each click through the aspect runtime, although both handler
 * methods have empty bodies. The constructor decides which of two static join points and closures
 * a click uses. An instance built for LearnTimeDoneShareActivity takes the TimeDoneShareClickNine
 * path; one built for LearnStatisticsActivity takes the StatisticsClickTen path. Both static parts
 * are created in the static initializer, so both exist before either constructor runs.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickTen;
import app.learntime.click.TimeDoneShareClickNine;

import aspect.AspectRuntime;

// Click listener whose handler does nothing: on the statistics screen, and on the done-share
// screen's ll_share_diary (the second constructor).
public class NoOpClickListener implements View.OnClickListener {
    /**
     * Join point description for the done-share screen. onClick reads it only when shareActivity
     * is set.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Each constructor sets exactly one of shareActivity and activity and leaves the other null.
     * onClick tests shareActivity to choose a path.
     */
    public final LearnTimeDoneShareActivity shareActivity;
    /**
     * Join point description for the statistics-screen path.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        // Builds the statistics description first, then the done-share one. The two are
        // independent, so either order fills both before use.
        initJoinPoint();
        initStaticPart();
    }

    public NoOpClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
        this.shareActivity = null;
    }

    public NoOpClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = null;
        this.shareActivity = activity;
    }

    /**
     * Builds the done-share screen's join point description once, when the class is loaded.
     */
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", NoOpClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$9", "android.view.View", "v", "", "void"), 327);
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", NoOpClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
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

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        if (shareActivity != null) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectRuntime aspect = AspectRuntime.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.aroundClick(new TimeDoneShareClickNine(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
            // Stops a done-share click from also running the statistics path below.
            return;
        }
        try {
            JoinPoint joinPoint = Factory.makeJP(NoOpClickListener.joinPoint, this, this, v);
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
     * Has an empty body and ignores its arguments, which come in the same order as the closures'
     * argument arrays.
     */
    public static final void handleNoOpClick(NoOpClickListener listener, View v, JoinPoint joinPoint) {

    }

    /**
     * Also empty. The listener, view and join point are taken in the closure array's order but not
     * read.
     */
    public static final void handleClick(NoOpClickListener listener, View view, JoinPoint joinPoint) {
        // do nothing
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
