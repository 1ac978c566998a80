/*
 * Runs ClickTraceHandlerI.handleClick with the handler, view and join point held in its state
 * array, in that order, and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickTraceClosureI extends AroundClosure {
    public ClickTraceClosureI(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ClickTraceHandlerI.handleClick((ClickTraceHandlerI)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
