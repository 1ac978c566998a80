/*
 * Handles the save button of DakaGroupSetTargetDialog. onClick hands this listener, the view and a
 * join point from ajc$tjp_0 to AspectRuntime's aroundClick inside a ChatSendClosure. onClickAdvice
 * turns the wheel's current item into a value and reports it.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfirmTargetClickListener implements View.OnClickListener {
    public final DakaGroupSetTargetDialog dialog;

    public ConfirmTargetClickListener(DakaGroupSetTargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new ChatSendClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(ConfirmTargetClickListener listener, View view, JoinPoint joinPoint) {
        int setTime;
        // Reads the same list that onCreateView gave the wheel for this type, so the item index
        // maps to the value shown. For example, type 1 with item 2 gives hourOptions.get(2), which
        // is 3 hours.
        if (listener.dialog.type == 1) {
            setTime = listener.dialog.hourOptions.get(listener.dialog.wheelView.getCurrentItem());
        } else {
            setTime = listener.dialog.dayOptions.get(listener.dialog.wheelView.getCurrentItem());
        }
        // The listener is called without a null check, so setListener must have been called before
        // save is pressed. The dialog closes only after this call returns.
        listener.dialog.listener.onTargetSelected(setTime);
        listener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DakaGroupSetTargetDialog.java", ConfirmTargetClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$2", "android.view.View", "v", "", "void"), 86);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
