/*
 * Handles the cancel button of DakaGroupSetTargetDialog. onClick passes this listener, the view
 * and a join point from ajc$tjp_0 to AspectRuntime's aroundClick inside a
 * CancelTargetClickClosure, and onClickAdvice only dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handler for the cancel button, routed through AspectRuntime like the other click listeners.
 */
public class CancelTargetClickListener implements View.OnClickListener {
    public final DakaGroupSetTargetDialog dialog;

    public CancelTargetClickListener(DakaGroupSetTargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new CancelTargetClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(CancelTargetClickListener listener, View view, JoinPoint joinPoint) {
        // Closes without calling the dialog's OnTargetSelectListener, so a cancelled choice
        // reports no value.
        listener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any onClick passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DakaGroupSetTargetDialog.java", CancelTargetClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$1", "android.view.View", "v", "", "void"), 78);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
