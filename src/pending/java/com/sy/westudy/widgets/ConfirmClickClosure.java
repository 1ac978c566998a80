/*
 * Replays ConfirmClickListener.confirm on a listener, view and join point that were captured
 * earlier, as an AspectJ closure.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ConfirmClickListener.confirm from stored state. The run argument is ignored.
 */
public class ConfirmClickClosure extends AroundClosure {
    /**
     * Slots zero, one and two must hold the listener, the view and the join point, in that order.
     */
    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.confirm((ConfirmClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
