/*
 * Sends the statistics share bitmap to WeChatShare.shareImage with share type 2 when clicked.
 * onClick wraps the listener, view and a fresh join point in a StatisticsClickSeven closure and
 * gives it to AspectRuntime.aroundClick. exportChartImage takes the same three values, scales the
 * share bitmap down to a thumbnail, encodes it as JPEG bytes and passes the full bitmap and those
 * bytes to the share call. The application instance, not the activity, is used as the share
 * context.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import java.io.ByteArrayOutputStream;

import org.aspectj.lang.JoinPoint;

import app.api2.WeChatShare;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickSeven;

import aspect.AspectRuntime;

// Shares the share bitmap with share type 2
public class ExportChartTypeTwoClickListener implements View.OnClickListener {
    /**
     * Static join point description, created once in the static block and reused for every click
     * on any instance.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public ExportChartTypeTwoClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ExportChartTypeTwoClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$6",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                295
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ExportChartTypeTwoClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickSeven statisticsClickSeven = new StatisticsClickSeven(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickSeven.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Requires the activity to hold a non-null share bitmap for createScaledBitmap to scale. Width
     * and height are both fixed at 100, so the aspect ratio is not kept: a 720x1280 source becomes
     * 100x100.
     */
    public static final void exportChartImage(ExportChartTypeTwoClickListener listener, View v, JoinPoint joinPoint) {
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(LearnStatisticsActivity.getShareBitmap(listener.activity), 100, 100, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Maximum JPEG quality. The ByteArrayOutputStream expands as needed, and toByteArray below
        // takes its full contents.
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // A 100x100 copy of the bitmap encoded as JPEG, passed along with the full bitmap
        byte[] byteArray = stream.toByteArray();
        // Share type 2 is what distinguishes this from ExportChartTypeOneClickListener, which
        // passes 1 and is otherwise identical.
        WeChatShare.shareImage(MainApplication.getInstance(), LearnStatisticsActivity.getShareBitmap(listener.activity), byteArray, 2);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
