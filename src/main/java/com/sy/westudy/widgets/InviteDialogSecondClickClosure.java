/*
 * Bridges the click aspect to the second button's body. run ignores the aspect's args and casts
 * the stored slots by position into InviteDialogSecondClickListener.onClickBody. It returns null
 * because that body is void.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of InviteDialogSecondClickListener: state is {listener, view, join point}; run hands them to InviteDialogSecondClickListener.onClickBody.
 */
public class InviteDialogSecondClickClosure extends AroundClosure {
    public InviteDialogSecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteDialogSecondClickListener.onClickBody((InviteDialogSecondClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
