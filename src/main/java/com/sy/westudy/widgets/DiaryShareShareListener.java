/*
 * Reports a share request from a DiaryShareBottomFuncDialog when its share view is clicked.
 * onClick packs the listener, the view and a JoinPoint into a DiaryShareShareClickClosure and
 * hands it to AspectRuntime.aroundClick. The closure's run calls shareClick, which forwards to the
 * dialog's DiaryShareListener. The static part is built when the class is initialized.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryShareShareListener implements View.OnClickListener {
    public final DiaryShareBottomFuncDialog dialog;

    public DiaryShareShareListener(DiaryShareBottomFuncDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then runs shareClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(DiaryShareShareListener.joinPoint, this, this, v);
            // The array order, listener then view then join point, must match the casts in
            // DiaryShareShareClickClosure.run, or that method fails with ClassCastException.
            AspectRuntime.aspectOf().aroundClick(new DiaryShareShareClickClosure(new Object[]{this, v, joinPoint})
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
        Factory factory = new Factory("DiaryShareBottomFuncDialog.java", DiaryShareShareListener.class);

        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick",
                        "com.sy.westudy.widgets.DiaryShareBottomFuncDialog$2",
                        "android.view.View", "v", "", "void"), 238);
    }

    /**
     * Only notifies: the dialog stays open, and with no listener set the click does nothing.
     */
    public static final void shareClick(DiaryShareShareListener listener, View which, JoinPoint pjp) {
        if (DiaryShareBottomFuncDialog.getListener(listener.dialog) != null) {
            DiaryShareBottomFuncDialog.getListener(listener.dialog).onShare();
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
