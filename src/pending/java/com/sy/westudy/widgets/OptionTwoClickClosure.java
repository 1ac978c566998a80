/*
 * run does not look at args and always returns null. handleClick receives just the stored state,
 * so a wrongly ordered array throws at the casts.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of OptionTwoClickListener: state is {listener, view, join point}; run hands them to OptionTwoClickListener.handleClick.
 */
public class OptionTwoClickClosure extends AroundClosure {
    public OptionTwoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OptionTwoClickListener.handleClick((OptionTwoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
