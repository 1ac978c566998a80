/*
 * Hands a click held by the around-advice to ExitClickListener.exitOnClick once the advice
 * proceeds.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of {@link ExitClickListener}: runs its click body with the listener, view and join
 * point from the state array.
 */
public class ExitClickClosure extends AroundClosure {
    public ExitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        // Casts by position: 0 listener, 1 view, 2 join point. A reordered array throws
        // ClassCastException.
        ExitClickListener.exitOnClick((ExitClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        // Returns null because exitOnClick is void.
        return null;
    }
}
