/*
 * Runs the first option's click body when the click aspect proceeds. The stored listener, view and
 * join point are cast in that fixed order. The args passed to run go unused, and null is returned.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of InviteOptionOneClickListener: state is {listener, view, join point}; run hands them to InviteOptionOneClickListener.onClick_aroundBody0.
 */
public class InviteOptionOneClickClosure extends AroundClosure {
    public InviteOptionOneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteOptionOneClickListener.onClick_aroundBody0((InviteOptionOneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
