/*
 * Closes a ChooseRangeDateDialog when its cancel view is clicked, passing the click through an
 * AspectJ around advice first. onClick packs this listener, the clicked view and a JoinPoint built
 * from the shared static part into a closure, and hands it to AspectRuntime.aroundClick;
 * dismissDialog does the dismissing. The static part is created once at class initialization, so
 * it is ready before the first click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseRangeDateCancelListener implements View.OnClickListener {

    public final ChooseRangeDateDialog dialog;

    public ChooseRangeDateCancelListener(ChooseRangeDateDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then runs dismissDialog
    @Override
    public void onClick(View v) {
        try {
            // The listener is both the this and the target object of the join point, and the view
            // is its single argument.
            JoinPoint joinPoint = Factory.makeJP(ChooseRangeDateCancelListener.joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new DelegatingClickClosure(new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("ChooseRangeDateDialog.java", ChooseRangeDateCancelListener.class);

        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick",
                        "com.sy.westudy.widgets.ChooseRangeDateDialog$2",
                        "android.view.View", "v", "", "void"), 76);
    }

    public static final void dismissDialog(ChooseRangeDateCancelListener listener, View which, JoinPoint pjp) {
        listener.dialog.dismiss();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
