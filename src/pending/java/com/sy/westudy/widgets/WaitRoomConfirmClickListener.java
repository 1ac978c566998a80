package com.sy.westudy.widgets;

import android.view.View;

import aop.ClickAspect;

import md.a_2;

import pd.b_2;

/**
 * Cancel-button handler; its click goes through ClickAspect's around advice via
 * WaitRoomConfirmClickClosure.
 */
public class WaitRoomConfirmClickListener implements View.OnClickListener {
    public static a_2.a_3 onClickStaticPart;

    public final WaitRoomConfirmDialog dialog;

    static {
        // Runs once at class load, so the metadata exists before the first click.
        initStaticPart();
    }

    public WaitRoomConfirmClickListener(WaitRoomConfirmDialog dialog) {
        this.dialog = dialog;
    }

    // Join point metadata for the woven onClick
    public static void initStaticPart() {
        b_2 factory;
        onClickStaticPart = (factory = new b_2("WaitRoomConfirmDialog.java", WaitRoomConfirmClickListener.class))
                .f("method-execution",
                factory.e("1", "onClick", "com.sy.westudy.widgets.WaitRoomConfirmDialog$2", "android.view.View", "v", "",
                "void"), 111);
    }

    public static final void onConfirmAdvice(WaitRoomConfirmClickListener listener, View v, a_2 joinPoint) {
        // Dismisses first, then notifies; with no cancelListener set, the dialog still closes.
        listener.dialog.dismiss();
        if (listener.dialog.cancelListener != null) {
            listener.dialog.cancelListener.onCancel();
        }
    }

    @Override

    public void onClick(View v) {
        // Routes the click through the aspect's around advice
        try {
            a_2 joinPoint = b_2.c(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            // Order must match WaitRoomConfirmClickClosure's casts at indices 0, 1 and 2.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new WaitRoomConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so checked throwables pass without wrapping or a
        // throws clause.
        throw (T) thrown;
    }

}
