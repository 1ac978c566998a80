/*
 * Reacts to a tap on the pay dialog's Alipay row. onClick does not act directly: it wraps this
 * listener, the view and a fresh join point in a closure and passes it to
 * AspectRuntime.aroundClick. handleClick holds the effect, which is to dismiss the dialog and then
 * notify its listener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class AlipayClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final PayDialog payDialog;

    public AlipayClickListener(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    /**
     * Builds the static join point once, at class load, and every instance and click shares it.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("PayDialog.java", AlipayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PayDialog$1", "android.view.View", "v", "", "void"), 58);
    }

    static {
        ajc$preClinit();
    }

    /**
     * The dialog is dismissed before onAlipaySelected runs. When no listener is set, the tap only
     * closes the dialog.
     */
    public static final void handleClick(AlipayClickListener alipayClickListener, View v, JoinPoint joinPoint) {
        alipayClickListener.payDialog.dismiss();
        if (PayDialog.getListener(alipayClickListener.payDialog) != null) {
            PayDialog.getListener(alipayClickListener.payDialog).onAlipaySelected();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPointMakeJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspectRuntimeInstance =  AspectRuntime.aspectOf();
            // The order is listener, view, join point, which are the slots the closure classes in
            // this package read at index 0, 1 and 2.
            Object[] closureState = {this, v, joinPointMakeJoinPoint};
            aspectRuntimeInstance.aroundClick(new ViewClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable leaves
        // onClick without being declared. The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
