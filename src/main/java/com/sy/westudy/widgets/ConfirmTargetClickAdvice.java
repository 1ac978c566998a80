package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of YoungModeDismissClickListener: state is {listener, view, join point}; run hands them to YoungModeDismissClickListener.handleClick.
 */
public class ConfirmTargetClickAdvice extends AroundClosure {
    public ConfirmTargetClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YoungModeDismissClickListener.handleClick((YoungModeDismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
