/*
 * Returns the share screen to its full-card layout when tapped. onClick routes the click through
 * AspectRuntime.aroundClick with an AspectJ join point. handleClick then shows the full card,
 * hides the compact card and share options, and animates the capture area back to full scale.
 * These steps undo exactly what ShrinkViewClickListener changes.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.TimeDoneShareClickTwo;

import aspect.AspectRuntime;

public class RestoreViewClickListener implements View.OnClickListener {
    /**
     * Built once from the static initializer and shared by every join point this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public RestoreViewClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", RestoreViewClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$10", "android.view.View", "v", "", "void"), 333);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The order of this array matches handleClick's parameters: listener, view, join
            // point.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new TimeDoneShareClickTwo(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Scale 1 restores what ShrinkViewClickListener reduced to 0.8. The animation runs after this
     * returns, so the view reaches full size over the following frames. Hiding shareOptionsView
     * here removes the save and share buttons again.
     */
    public static final void handleClick(RestoreViewClickListener listener, View view, JoinPoint joinPoint) {
        LearnTimeDoneShareActivity activity = listener.activity;
        activity.fullCardView.setVisibility(View.VISIBLE);
        activity.compactCardView.setVisibility(View.GONE);
        activity.captureView.animate().scaleX(1f).scaleY(1f).start();
        activity.shareOptionsView.setVisibility(View.GONE);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow as in the other listeners: checked throwables leave onClick
        // unchanged without a throws clause.
        throw (T) thrown;
    }
}
