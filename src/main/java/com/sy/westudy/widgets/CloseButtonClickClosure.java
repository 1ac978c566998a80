/*
 * The constructor passes the state array to AroundClosure unchanged; run takes the three entries
 * back out by index, hands them to CloseClickListener, discards its parameter and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of CloseClickListener: state is {listener, view, join point}; run hands them to CloseClickListener.handleClick.
 */
public class CloseButtonClickClosure extends AroundClosure {
    public CloseButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
