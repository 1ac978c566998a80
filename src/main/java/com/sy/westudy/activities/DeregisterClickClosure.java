/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because showing the deregister dialog yields no result to pass on.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link DeregisterClickListener}: the click aspect runs {@link DeregisterClickListener#showDeregisterDialog} through it. */
public class DeregisterClickClosure extends AroundClosure {
    public DeregisterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        DeregisterClickListener.showDeregisterDialog((DeregisterClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
