/*
 * Carries an intercepted SendClickListener click to its static handleClick, using the listener,
 * view and join point packed at weave time.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of SendClickListener: state is {listener, view, join point}; run hands them to SendClickListener.handleClick.
 */
public class SendClickClosure extends AroundClosure {
    public SendClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Only the state array is read; its order must match the three casts.
        Object[] state = this.state;
        SendClickListener.handleClick((SendClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
