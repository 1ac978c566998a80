package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of ShareClickListener: state is {listener, view, join point}; run hands them to ShareClickListener.onShareAdvice.
 */
public class ConfirmBgClickAdvice extends AroundClosure {
    public ConfirmBgClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareClickListener.onShareAdvice((ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
