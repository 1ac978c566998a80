/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because the login click body has no result.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link LoginClickListener}: the click aspect runs {@link LoginClickListener#onClickBody} through it. */
public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        LoginClickListener.onClickBody((LoginClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
