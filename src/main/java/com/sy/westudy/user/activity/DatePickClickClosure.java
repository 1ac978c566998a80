/*
 * Hands a click held by the around-advice to DatePickClickListener.onClickAdvice once the advice
 * proceeds.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of {@link DatePickClickListener}: runs its click body with the listener, view and join
 * point from the state array.
 */
public class DatePickClickClosure extends AroundClosure {
    public DatePickClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        // Entries are cast by position: 0 listener, 1 view, 2 join point. A reordered array throws
        // ClassCastException.
        DatePickClickListener.onClickAdvice((DatePickClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        // Returns null because onClickAdvice is void.
        return null;
    }
}
