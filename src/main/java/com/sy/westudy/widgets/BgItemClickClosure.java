/*
 * Stores the array given by the aspect runtime and, when run is invoked, calls
 * BgItemClickListener.onClickAdvice with those entries, never with run's arguments; it returns
 * null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of BgItemClickListener: state is {listener, view, join point}; run hands them to BgItemClickListener.onClickAdvice.
 */
public class BgItemClickClosure extends AroundClosure {
    public BgItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BgItemClickListener.onClickAdvice((BgItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
