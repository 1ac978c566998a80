/*
 * Lets the click aspect proceed into TimeUpConfirmClickListener.handleClick. run ignores its own
 * args, casts the three stored slots by position, and returns null because the handler is void.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of TimeUpConfirmClickListener: state is {listener, view, join point}; run hands them to TimeUpConfirmClickListener.handleClick.
 */
public class PickImageClickAdvice extends AroundClosure {
    public PickImageClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimeUpConfirmClickListener.handleClick((TimeUpConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
