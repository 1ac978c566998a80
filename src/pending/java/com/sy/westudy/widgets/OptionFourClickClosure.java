/*
 * run ignores its args and always returns null. The click therefore reaches handleClick only with
 * the state captured at construction, and a state array in another order fails at the casts.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of OptionFourClickListener: state is {listener, view, join point}; run hands them to OptionFourClickListener.handleClick.
 */
public class OptionFourClickClosure extends AroundClosure {
    public OptionFourClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OptionFourClickListener.handleClick((OptionFourClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
