/*
 * Wraps captured CustomBaseHeaderAdvice, View and join point state so that around advice, when it
 * proceeds, calls onClickBody with them, returning null because the body is void.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CustomBaseHeaderClickClosure extends AroundClosure {
    public CustomBaseHeaderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // Proceed arguments are ignored; only the captured state decides the call.
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        CustomBaseHeaderAdvice.onClickBody((CustomBaseHeaderAdvice) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
