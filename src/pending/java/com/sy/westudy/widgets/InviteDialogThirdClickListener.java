package com.sy.westudy.widgets;

import android.view.View;

import aop.ClickAspect;

import md.a_2;

import pd.b_2;

/**
 * item3 handler; its click goes through ClickAspect's around advice via
 * InviteDialogThirdClickClosure.
 */
public class InviteDialogThirdClickListener implements View.OnClickListener {
    public static a_2.a_3 onClickStaticPart;

    public final InviteDialog dialog;

    static {
        // Built once at class load, so every click shares the same metadata.
        initStaticPart();
    }

    public InviteDialogThirdClickListener(InviteDialog dialog) {
        this.dialog = dialog;
    }

    // Join point metadata for the woven onClick
    public static void initStaticPart() {
        b_2 factory;
        onClickStaticPart = (factory = new b_2("InviteDialog.java", InviteDialogThirdClickListener.class))
                .f("method-execution",
                factory.e("1", "onClick", "com.sy.westudy.widgets.InviteDialog$3", "android.view.View", "v", "", "void"), 73);
    }

    public static final void onClickBody(InviteDialogThirdClickListener listener, View v, a_2 joinPoint) {
        // Dismisses before notifying; a null callback skips the notification but the dialog still
        // closes.
        listener.dialog.dismiss();
        if (listener.dialog.callback != null) {
            listener.dialog.callback.onThirdOption();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect's around advice
        try {
            a_2 joinPoint = b_2.c(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            // Packed as listener, view, join point, the same order the other handlers use.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new InviteDialogThirdClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape unwrapped; T is inferred as
        // RuntimeException.
        throw (T) thrown;
    }
}
