/*
 * Handles the confirm tap on the time-up notice, passing the click through an AspectJ
 * around-advice. onClick builds a join point from the static descriptor and hands a
 * PickImageClickAdvice closure holding the listener, view and join point to
 * AspectRuntime.aroundClick. handleClick closes the dialog and then notifies InfoDialog's
 * callback.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

public class TimeUpConfirmClickListener implements View.OnClickListener {
    public final InfoDialog dialog;

    public TimeUpConfirmClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Set once by the static initializer, before any click can reach onClick.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveTimeUpDialog.java", TimeUpConfirmClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.widgets.LiveTimeUpDialog$1", "android.view.View", "v", "", "void"
                ),
                67
        );
    }

    public static final void handleClick(TimeUpConfirmClickListener self, View v, JoinPoint jp) {
        // Dismisses first, then notifies. The callback can still be read because it lives on the
        // dialog object, not its view.
        self.dialog.dismiss();
        if (InfoDialog.getCallback(self.dialog) != null) {
            InfoDialog.getCallback(self.dialog).okClick();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target, and the view is the only
            // argument.
            JoinPoint joinPoint1 = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(
                    new PickImageClickAdvice(new Object[]{this, v, joinPoint1})
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable. The return type exists only so callers
        // can write throw rethrow(e).
        throw (T) thrown;
    }
}
