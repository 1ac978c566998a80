package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure state is [handler, view, join point] in that order, passed to
 * ChooseRangeDateConfirmListener.confirmRange. It always returns null.
 */
public class ClickTraceClosureF0 extends AroundClosure {
    public ClickTraceClosureF0(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ChooseRangeDateConfirmListener.confirmRange((ChooseRangeDateConfirmListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
