/*
 * Wraps captured RightFuncEditTextAdvice, View and join point state so that around advice, when it
 * proceeds, calls onClickBody with them.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RightFuncEditTextClickClosure extends AroundClosure {
    public RightFuncEditTextClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // Proceed arguments are ignored, and the state order must match these casts.
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        RightFuncEditTextAdvice.onClickBody((RightFuncEditTextAdvice) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
