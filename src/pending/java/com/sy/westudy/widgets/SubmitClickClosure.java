/*
 * Replays a submit click on a stored listener, view and join point when AspectJ runs the closure.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SubmitClickListener.submit from stored state. The run argument is ignored.
 */
public class SubmitClickClosure extends AroundClosure {
    public SubmitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are read in the order listener, view, join point, and run then returns null.
        SubmitClickListener.handleClick((SubmitClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
