/*
 * Saves the share image to the album when tapped, with the click routed through AspectRuntime like
 * the other listeners. handleClick captures captureView once. It then either reports that the
 * image is already saved, when sharePicPath is non-empty, or calls checkPermissionAndSave(true)
 * and sets pendingSaveNotice. SaveResultHandler shows the saved toast on message 34.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickFour;

import aspect.AspectRuntime;

public class SaveImageClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused for every click on this listener.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", SaveImageClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$4", "android.view.View", "v", "", "void"), 249);
    }

    static {
        initStaticPart();
    }

    public SaveImageClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickFour(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(SaveImageClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        // Captures only on the first share-related click. Later saves and shares reuse this
        // bitmap, even if the card has changed since.
        if (activity.shareBitmap == null) {
            activity.captureShareBitmap(activity.captureView);
        }
        // A non-empty path is the only "saved" marker, and it is set only after a successful
        // media-store insert, so a failed save can be retried.
        if (!TextUtils.isEmpty(activity.sharePicPath)) {
            Toast.makeText(MainApplication.getInstance(), "您已经保存过了！", Toast.LENGTH_LONG).show();
        } else {
            activity.checkPermissionAndSave(true);
            // Setting the flag after starting the save still works: the worker reports back
            // through the main-thread handler, which cannot run until this click handler returns.
            activity.pendingSaveNotice = true;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow used by every listener here.
        throw (T) thrown;
    }
}
