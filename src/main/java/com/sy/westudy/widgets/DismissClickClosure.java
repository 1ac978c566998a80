/*
 * Lets the click aspect run the close button's body. run ignores its own args and casts the three
 * stored slots by position, so any other order fails with a ClassCastException. It returns null
 * because the body returns nothing.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of the ChooseLearnTimeBgDialog close button (DismissClickListener): state is
 * {listener, view, join point}; run hands them to DismissClickListener.onClickAdvice.
 */
public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DismissClickListener.onClickAdvice((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
