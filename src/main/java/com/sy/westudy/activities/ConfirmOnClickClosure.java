/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because the login confirmation body has no result to pass on.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link ConfirmLoginClickListener}: the click aspect runs {@link ConfirmLoginClickListener#onClickBody} through it. */
public class ConfirmOnClickClosure extends AroundClosure {
    public ConfirmOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        ConfirmLoginClickListener.onClickBody((ConfirmLoginClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
