/*
 * Carries the state array built for a cancel-target click; run reads its three entries in fixed
 * order and passes them on, returning null whatever its arguments.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of CancelTargetClickListener: state is {listener, view, join point}; run hands them to CancelTargetClickListener.onClickAdvice.
 */
public class CancelTargetClickClosure extends AroundClosure {
    public CancelTargetClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Entries in another order fail here with ClassCastException.
        CancelTargetClickListener.onClickAdvice((CancelTargetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
