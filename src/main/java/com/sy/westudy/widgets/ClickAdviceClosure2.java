/*
 * Wraps captured SecondaryDismissAdvice, View and join point state so that around advice, when it
 * proceeds, calls onRejectClickBody with them.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure2 extends AroundClosure {
    public ClickAdviceClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // Arguments passed to proceed are ignored; only the captured state decides what runs.
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        SecondaryDismissAdvice.onRejectClickBody((SecondaryDismissAdvice) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
