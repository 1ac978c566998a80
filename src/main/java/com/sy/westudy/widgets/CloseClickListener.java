/*
 * Handles the close icon for two kinds of caller. For a PayDialog, the tap goes to
 * AspectRuntime.aroundClick inside a closure that holds this listener, the view and a fresh join
 * point, and handleClick holds the dismissal. For any other DialogFragment, it dismisses directly
 * and skips the aspect runtime.
 */
package com.sy.westudy.widgets;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class CloseClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final PayDialog payDialog;
    // LiveRoomExitDialog's close icon: only dismisses that dialog.
    public final DialogFragment other;
    public CloseClickListener(PayDialog payDialog) {
        this.payDialog = payDialog;
        this.other = null;
    }

    /**
     * payDialog stays null here, so onClick must take the early branch, because handleClick
     * dereferences payDialog.
     */
    public CloseClickListener(DialogFragment other) {
        this.payDialog = null;
        this.other = other;
    }

    /**
     * Builds the static join point once, at class load, and every PayDialog-backed click shares
     * it.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("PayDialog.java", CloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PayDialog$3", "android.view.View", "v", "", "void"), 77);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Only dismisses the pay dialog. Closing makes no listener callback.
     */
    public static final void handleClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        closeClickListener.payDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (other != null) {
            other.dismiss();
            return;
        }
        try {
            JoinPoint joinPointMakeJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspectRuntimeInstance =  AspectRuntime.aspectOf();
            Object[] closureState = {this, v, joinPointMakeJoinPoint};
            aspectRuntimeInstance.aroundClick(new CloseButtonClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T becomes RuntimeException at the call site, so checked throwables pass out of onClick
        // without being declared. The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
