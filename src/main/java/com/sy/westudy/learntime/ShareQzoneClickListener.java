/*
 * Shares the share image to Qzone when tapped, with the click routed through AspectRuntime like
 * the other listeners. If the image already has a stored path, it goes straight to
 * QQShareUtils.shareImage. Otherwise pendingQzoneShare is set and a save is started, and
 * SaveResultHandler performs the share on message 34. If pendingQqShare is also set then, the
 * handler runs the QQ share instead.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import app.api2.QQShareUtils;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickEight;

import aspect.AspectRuntime;

public class ShareQzoneClickListener implements View.OnClickListener {
    /**
     * Built once from the static initializer; every click's join point shares this description.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public ShareQzoneClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", ShareQzoneClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$8", "android.view.View", "v", "", "void"), 310);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickEight(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(ShareQzoneClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        // Reuses a bitmap captured by any earlier share or save click rather than rendering the
        // card again.
        if (activity.shareBitmap == null) {
            activity.captureShareBitmap(activity.captureView);
        }
        if (TextUtils.isEmpty(activity.sharePicPath)) {
            // Set before the save starts. The handler reads it on the main thread only after this
            // click returns.
            activity.pendingQzoneShare = true;
            activity.checkPermissionAndSave(true);
        } else {
            // Unlike the QQ listener, this calls shareImage rather than shareLocalImage, with the
            // same path and listener.
            QQShareUtils.shareImage(activity, activity.sharePicPath, activity.shareListener);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow used by every listener here.
        throw (T) thrown;
    }
}
