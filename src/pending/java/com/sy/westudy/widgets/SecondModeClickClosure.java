/*
 * Replays SecondModeClickListener.selectSecondMode on a stored listener, view and join point when
 * AspectJ runs the closure.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SecondModeClickListener.selectSecondMode from stored state. The run argument is ignored.
 */
public class SecondModeClickClosure extends AroundClosure {
    public SecondModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The listener sits at slot zero, the view at one and the join point at two.
        SecondModeClickListener.selectSecondMode((SecondModeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
