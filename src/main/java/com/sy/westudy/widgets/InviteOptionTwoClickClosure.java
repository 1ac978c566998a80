/*
 * Runs the second option's click body when the click aspect proceeds. The stored slots are cast in
 * order as listener, view and join point. The args given to run are ignored, and the result is
 * null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of InviteOptionTwoClickListener: state is {listener, view, join point}; run hands them to InviteOptionTwoClickListener.onClick_aroundBody0.
 */
public class InviteOptionTwoClickClosure extends AroundClosure {
    public InviteOptionTwoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteOptionTwoClickListener.onClick_aroundBody0((InviteOptionTwoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
