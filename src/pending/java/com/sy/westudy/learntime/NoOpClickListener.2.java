package com.sy.westudy.learntime;

import android.view.View;

import joinpoint.JoinPoint;

import weaving.JoinPointFactory;

import app.learntime.click.TimeDoneShareClickNine;

import aspect.AspectRuntime;

/**
 * Installed on ll_share_diary. The click still passes through AspectRuntime.aroundOnClick with the
 * usual closure, but handleClick has no effect.
 */
public class NoOpClickListener implements View.OnClickListener {
    public static JoinPoint.JoinPointStaticPart onClickStaticPart;
    public final LearnTimeDoneShareActivity activity;

    public NoOpClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the join point description once, when the class is loaded.
     */
    public static void initStaticPart() {
        JoinPointFactory factory = new JoinPointFactory("LearnTimeDoneShareActivity.java", NoOpClickListener.class);
        onClickStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$9", "android.view.View", "v", "", "void"), 327);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new TimeDoneShareClickNine(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(NoOpClickListener listener, View view, JoinPoint joinPoint) {
        // do nothing
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
