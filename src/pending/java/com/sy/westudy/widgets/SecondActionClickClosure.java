/*
 * Replays SecondActionClickListener.handleClick on a stored listener, view and join point when
 * AspectJ runs the closure.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SecondActionClickListener.handleClick from stored state. The run argument is ignored.
 */
public class SecondActionClickClosure extends AroundClosure {
    /**
     * The array needs at least three slots, or run throws ArrayIndexOutOfBoundsException.
     */
    public SecondActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SecondActionClickListener.handleClick((SecondActionClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
