/*
 * Replays an intercepted ShareOption3ClickListener click by passing the stored listener, view and
 * join point to its static handler.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of ShareOption3ClickListener: state is {listener, view, join point}; run hands them to ShareOption3ClickListener.handleClick.
 */
public class ShareOption3ClickClosure extends AroundClosure {
    public ShareOption3ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args are ignored; state indexes 0, 1 and 2 must be listener, view and join point.
        Object[] state = this.state;
        ShareOption3ClickListener.handleClick((ShareOption3ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
