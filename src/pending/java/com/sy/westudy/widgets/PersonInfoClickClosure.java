/*
 * Replays PersonInfoClickListener.handleClick on a stored listener, view and join point when
 * AspectJ runs the closure.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PersonInfoClickListener.handleClick from stored state. The run argument is ignored.
 */
public class PersonInfoClickClosure extends AroundClosure {
    public PersonInfoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonInfoClickListener.handleClick((PersonInfoClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        // Callers of run always get null back, whatever the handler does.
        return null;
    }
}
