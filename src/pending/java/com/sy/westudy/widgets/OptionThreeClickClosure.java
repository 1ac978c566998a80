/*
 * Ignoring args, run passes only the stored state to handleClick and always returns null. A state
 * array built in a different order fails at its casts.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of OptionThreeClickListener: state is {listener, view, join point}; run hands them to OptionThreeClickListener.handleClick.
 */
public class OptionThreeClickClosure extends AroundClosure {
    public OptionThreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OptionThreeClickListener.handleClick((OptionThreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
