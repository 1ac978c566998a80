package com.sy.westudy.widgets;

import android.view.View;

import aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handler for the close button. The click passes through ClickAspect as an around-advice closure;
 * the actual work is in onClickAdvice.
 */
public class DismissClickListener implements View.OnClickListener {
    public final ChooseLearnTimeBgDialog host;

    public DismissClickListener(ChooseLearnTimeBgDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickAspect.aspectOf().onClick(new DismissClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dismisses first, then tells the listener the user cancelled; no background is reported.
     */
    public static final void onClickAdvice(DismissClickListener listener, View view, JoinPoint joinPoint) {
        listener.host.dismiss();
        if (listener.host.listener != null) {
            listener.host.listener.cancel();
        }
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", DismissClickListener.class);
        // Describes the advised onClick to ClickAspect. The names given here are what the aspect
        // sees in its join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$1", "android.view.View", "v", "", "void"), 105);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
