/*
 * Carries the invite dialog's close click into its body for the click aspect. Slot order matters
 * because run casts each stored slot blindly. The aspect's args are ignored, and the result is
 * always null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of InviteDismissClickListener: state is {listener, view, join point}; run hands them to InviteDismissClickListener.onClick_aroundBody0.
 */
public class InviteDismissClickClosure extends AroundClosure {
    public InviteDismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteDismissClickListener.onClick_aroundBody0((InviteDismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
