/*
 * Wraps captured InviteDialogFirstClickListener, View and join point state. When around advice
 * proceeds, run calls onClickBody, which dismisses the dialog and calls onFifthOption.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class InviteFirstClickClosure extends AroundClosure {
    public InviteFirstClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // Proceed arguments are ignored.
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        InviteDialogFirstClickListener.onClickBody((InviteDialogFirstClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
