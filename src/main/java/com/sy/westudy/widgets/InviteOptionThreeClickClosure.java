/*
 * Runs the third option's click body when the click aspect proceeds. The stored listener, view and
 * join point are cast in that fixed order. run's own args go unused, and null is returned.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of InviteOptionThreeClickListener: state is {listener, view, join point}; run hands them to InviteOptionThreeClickListener.onClick_aroundBody0.
 */
public class InviteOptionThreeClickClosure extends AroundClosure {
    public InviteOptionThreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteOptionThreeClickListener.onClick_aroundBody0((InviteOptionThreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
