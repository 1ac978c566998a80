/*
 * Sends the statistics share bitmap to WeChatShare.shareImage with share type 1 when clicked.
 * onClick packages the listener, view and a join point into a StatisticsClickSix closure for
 * AspectRuntime.aroundClick. saveChartImage takes those same values and builds a small JPEG
 * thumbnail from the activity's share bitmap. It then passes both the full bitmap and the
 * thumbnail bytes to the share call, using the application instance as context.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import java.io.ByteArrayOutputStream;

import org.aspectj.lang.JoinPoint;

import app.api2.WeChatShare;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickSix;

import aspect.AspectRuntime;

// Shares the share bitmap with share type 1
public class ExportChartTypeOneClickListener implements View.OnClickListener {
    /**
     * One static description for all instances, filled by the static block before any click.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public ExportChartTypeOneClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ExportChartTypeOneClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$5",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                283
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ExportChartTypeOneClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickSix statisticsClickSix = new StatisticsClickSix(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickSix.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The activity's share bitmap must be non-null, because Bitmap.createScaledBitmap needs a
     * source. The copy is always 100 by 100 pixels whatever the source shape, so a 1080x1920 image
     * is squashed to a square; true requests filtered scaling.
     */
    public static final void saveChartImage(ExportChartTypeOneClickListener listener, View v, JoinPoint joinPoint) {
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(LearnStatisticsActivity.getShareBitmap(listener.activity), 100, 100, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. The in-memory stream grows as compress writes,
        // so no output size has to be known beforehand.
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // A 100x100 copy of the bitmap encoded as JPEG, passed along with the full bitmap
        byte[] byteArray = stream.toByteArray();
        // The 1 passed last is the only difference from ExportChartTypeTwoClickListener, which
        // otherwise runs the same steps.
        WeChatShare.shareImage(MainApplication.getInstance(), LearnStatisticsActivity.getShareBitmap(listener.activity), byteArray, 1);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
