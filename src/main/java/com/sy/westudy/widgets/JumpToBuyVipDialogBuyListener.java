/*
 * Handles the buy click of a JumpToBuyVipDialog. After the click passes through an AspectJ around
 * advice via JumpToBuyVipClickClosure, buyAndOpenVipCenter notifies the dialog's BuyVipListener,
 * opens MyVipCenterKtActivity and dismisses the dialog. onClick builds the JoinPoint from the
 * static part created at class initialization.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyVipCenterKtActivity;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JumpToBuyVipDialogBuyListener implements View.OnClickListener {
    public final JumpToBuyVipDialog dialog;

    public JumpToBuyVipDialogBuyListener(JumpToBuyVipDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then runs buyAndOpenVipCenter
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(JumpToBuyVipDialogBuyListener.joinPoint, this, this, v);
            // The array holds listener, view and join point, the order in which
            // JumpToBuyVipClickClosure.run casts them.
            AspectRuntime.aspectOf().aroundClick(new JumpToBuyVipClickClosure(new Object[]{this, v, joinPoint})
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
        Factory factory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipDialogBuyListener.class);

        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick",
                        "com.sy.westudy.widgets.JumpToBuyVipDialog$2",
                        "android.view.View", "v", "", "void"), 88);
    }

    /**
     * Order matters: the callback runs first, then the activity starts from the dialog's fragment,
     * then the dialog closes. Starting the activity needs the fragment still attached, so dismiss
     * comes last.
     */
    public static final void buyAndOpenVipCenter(JumpToBuyVipDialogBuyListener listener, View which, JoinPoint pjp) {
        // Without a listener the activity is still opened.
        if (JumpToBuyVipDialog.getListener(listener.dialog) != null) {
            JumpToBuyVipDialog.getListener(listener.dialog).onBuy();
        }
        Intent intent = new Intent(listener.dialog.getActivity(), MyVipCenterKtActivity.class);
        listener.dialog.startActivity(intent);
        listener.dialog.dismiss();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
