/*
 * A Kotlin Function1 that FloatingX calls with the outcome of the overlay permission request. A
 * grant sets the window's permission flag, so later visibility calls use the FloatingX control. A
 * refusal shows a warning tip on the window's activity and leaves the flag unchanged.
 */
package com.sy.westudy.learntime;

import kotlin.jvm.internal.Lambda;

import android.app.Activity;

import kotlin.Unit;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.jvm.functions.Function1;

final class PermissionResultCallback extends Lambda implements Function1 {
    final LearnTimeDetailWindow window;

    @Override
    public Object invoke(Object granted) {
        // Unboxes the Boolean argument and returns Unit, as a Kotlin function must.
        this.invoke(((Boolean)granted).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean granted) {
        if (!granted) {
            Activity activity = LearnTimeDetailWindow.getContext(this.window) ;
            TipDialog.show(activity, "未授予权限", WaitDialog.TYPE.WARNING);
            return;
        }
        LearnTimeDetailWindow.setOverlayPermissionGranted(this.window, true);
    }
    PermissionResultCallback(LearnTimeDetailWindow window) {
        // Arity 1 matches Function1.
        super(1);
        this.window = window;
    }
}
