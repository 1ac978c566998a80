/*
 * run ignores args and returns null every time. handleClick gets only the state stored at
 * construction, and any other order of that array makes the casts throw.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of OptionOneClickListener: state is {listener, view, join point}; run hands them to OptionOneClickListener.handleClick.
 */
public class OptionOneClickClosure extends AroundClosure {
    public OptionOneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OptionOneClickListener.handleClick((OptionOneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
