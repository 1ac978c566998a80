/*
 * Carries the listener, view and join point from JumpToBuyVipDialogBuyListener.onClick; run
 * ignores its argument, passes them in that order to buyAndOpenVipCenter and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JumpToBuyVipClickClosure extends AroundClosure {
    public JumpToBuyVipClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        JumpToBuyVipDialogBuyListener.buyAndOpenVipCenter((JumpToBuyVipDialogBuyListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
