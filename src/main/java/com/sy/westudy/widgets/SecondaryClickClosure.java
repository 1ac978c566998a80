/*
 * Replays an intercepted click of SecondaryClickListener by giving the stored listener, view and
 * join point to its static handler.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of SecondaryClickListener: state is {listener, view, join point}; run hands them to SecondaryClickListener.handleClick.
 */
public class SecondaryClickClosure extends AroundClosure {
    public SecondaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args are unused; state must hold listener, view and join point at indexes 0, 1 and
        // 2.
        Object[] state = this.state;
        SecondaryClickListener.handleClick((SecondaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
