/*
 * Sends the share image to WeChat through WeChatShare when tapped, with the click routed through
 * AspectRuntime like the other listeners. It needs no saved file or permission. It captures
 * captureView if needed, builds a thumbnail from that bitmap and passes both to
 * WeChatShare.shareImage. The fixed final argument is 1, which is the only difference from
 * ShareSessionClickListener.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import java.io.ByteArrayOutputStream;

import org.aspectj.lang.JoinPoint;

import app.api2.WeChatShare;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickFive;

import aspect.AspectRuntime;

public class ShareTimelineClickListener implements View.OnClickListener {
    /**
     * Built once from the static initializer and shared by every join point this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public ShareTimelineClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", ShareTimelineClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$5", "android.view.View", "v", "", "void"), 264);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The order of this array matches handleClick's parameters: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickFive(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The thumbnail is a 100×100 copy encoded as JPEG.
     * This is the same as ShareSessionClickListener except for the last argument.
     */
    public static final void handleClick(ShareTimelineClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        // A capture made earlier by any share or save click is reused, so the sent image matches
        // what was saved or shared before.
        if (activity.shareBitmap == null) {
            activity.captureShareBitmap(activity.captureView);
        }
        // createScaledBitmap ignores the aspect ratio, so a tall card is squeezed into the square.
        // The full-size shareBitmap is still sent alongside the thumbnail.
        Bitmap picture = Bitmap.createScaledBitmap(activity.shareBitmap, 100, 100, true);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Quality 100 applies the least JPEG compression. The buffer holds only the thumbnail's
        // bytes.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        byte[] byteArray = buffer.toByteArray();
        WeChatShare.shareImage(MainApplication.getInstance(), activity.shareBitmap, byteArray, 1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow used by every listener here.
        throw (T) thrown;
    }
}
