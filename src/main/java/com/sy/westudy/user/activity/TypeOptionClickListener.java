/*
 * Handles a tap on the option with id know in the dialog that ChooseTypeDialogListener shows.
 * onClick packs this listener, the view and a JoinPoint into a closure for
 * AspectRuntime.aroundClick, and selectTypeOne takes those same three values. selectTypeOne closes
 * the dialog, sets the activity's target type to 1 and refreshes the option backgrounds, reaching
 * the activity through the chooser listener.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.View;

import aspect.AspectRuntime;


import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class TypeOptionClickListener implements View.OnClickListener {
    public final ChooseTypeDialogListener chooser;
    public final Dialog dialog;

    public TypeOptionClickListener(ChooseTypeDialogListener chooser, Dialog dialog) {
        this.chooser = chooser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the aspect's around advice
        try {
            // The join point records this listener as this and target and the tapped view as the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new TypeOptionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void selectTypeOne(TypeOptionClickListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        // setTargetType must run before refreshSelection, because the refresh compares targetType
        // with savedTargetType and would otherwise see no change.
        SetLearnTargetActivity.setTargetType(listener.chooser.activity, 1);
        SetLearnTargetActivity.refreshSelection(listener.chooser.activity);
    }

    public static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Called once by the static block, so clickJoinPoint is set before any onClick builds a join
     * point from it.
     */
    public static void initJoinPoints() {
        Factory f = new Factory("SetLearnTargetActivity.java", TypeOptionClickListener.class);
        clickJoinPoint = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$2$1", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * The cast to T, inferred as RuntimeException, lets the advice's checked throwable leave
     * onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
