package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of TimeUpBuyClickListener: state is {listener, view, join point}; run hands them to TimeUpBuyClickListener.handleClick.
 */
public class TimeUpBuyClosure extends AroundClosure {
    public TimeUpBuyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimeUpBuyClickListener.handleClick((TimeUpBuyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
