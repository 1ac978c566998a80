/*
 * Sends the share image to WeChat through WeChatShare when tapped, with the click routed through
 * AspectRuntime like the other listeners. Unlike the save and QQ listeners, it needs no saved file
 * or permission. It captures captureView if needed, builds a thumbnail from that bitmap and passes
 * both to WeChatShare.shareImage. The fixed final argument is 2, which is the only difference from
 * ShareTimelineClickListener.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import java.io.ByteArrayOutputStream;

import org.aspectj.lang.JoinPoint;

import app.api2.WeChatShare;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickSix;

import aspect.AspectRuntime;

public class ShareSessionClickListener implements View.OnClickListener {
    /**
     * Built once from the static initializer and shared by every join point this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public ShareSessionClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", ShareSessionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$6", "android.view.View", "v", "", "void"), 279);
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
            aspect.aroundClick(new TimeDoneShareClickSix(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The thumbnail is a 100×100 copy encoded as JPEG.
     * This is the same as ShareTimelineClickListener except for the last argument.
     */
    public static final void handleClick(ShareSessionClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        // A capture made earlier by any share or save click is reused, so the sent image matches
        // what was saved or shared before.
        if (activity.shareBitmap == null) {
            activity.captureShareBitmap(activity.captureView);
        }
        // createScaledBitmap ignores the aspect ratio, so a tall card is squeezed into the square.
        // The full-size shareBitmap is still sent alongside the thumbnail.
        Bitmap picture = Bitmap.createScaledBitmap(activity.shareBitmap, 100, 100, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 applies the least JPEG compression. The stream holds only the thumbnail's
        // bytes.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        WeChatShare.shareImage(MainApplication.getInstance(), activity.shareBitmap, byteArray, 2);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow used by every listener here.
        throw (T) thrown;
    }

}
