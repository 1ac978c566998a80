/*
 * Lets the click aspect run the buy-VIP dialog's cancel handling. run ignores the aspect's args,
 * calls cancelAndDismiss with the three stored values, and returns null because that method
 * returns nothing.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds JumpToBuyVipDialogCancelListener, view and join point, in order. The casts fail on
 * any other order.
 */
public class JumpToBuyVipCancelClickClosure extends AroundClosure {
    public JumpToBuyVipCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        JumpToBuyVipDialogCancelListener.cancelAndDismiss((JumpToBuyVipDialogCancelListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
