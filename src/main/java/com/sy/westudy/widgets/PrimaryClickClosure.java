/*
 * Lets the click aspect proceed into PrimaryClickListener.handleClick. The stored slots are cast
 * in a fixed order, run's args are ignored, and null is returned.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of PrimaryClickListener: state is {listener, view, join point}; run hands them to PrimaryClickListener.handleClick.
 */
public class PrimaryClickClosure extends AroundClosure {
    public PrimaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrimaryClickListener.handleClick((PrimaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
