/*
 * Switches the share screen to its compact layout when tapped. onClick routes the click through
 * AspectRuntime.aroundClick with an AspectJ join point. handleClick then hides the full card,
 * shows the compact card and the save and share buttons, and animates the capture area down to 80%
 * scale. RestoreViewClickListener reverses each of these steps.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickThree;

import aspect.AspectRuntime;

public class ShrinkViewClickListener implements View.OnClickListener {
    /**
     * Built once from the static initializer and shared by every join point this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public ShrinkViewClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", ShrinkViewClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$3", "android.view.View", "v", "", "void"), 235);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickThree(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The scale animation only changes how captureView is drawn on screen. Its width and height
     * stay the same, so later captures of captureView keep their full size. Showing
     * shareOptionsView here is what exposes the save, WeChat, QQ, Qzone and diary buttons.
     */
    public static final void handleClick(ShrinkViewClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        activity.fullCardView.setVisibility(View.GONE);
        activity.compactCardView.setVisibility(View.VISIBLE);
        activity.captureView.animate().scaleX(0.8f).scaleY(0.8f).start();
        activity.shareOptionsView.setVisibility(View.VISIBLE);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow used by every listener here: checked throwables leave
        // onClick without a throws clause.
        throw (T) thrown;
    }
}
