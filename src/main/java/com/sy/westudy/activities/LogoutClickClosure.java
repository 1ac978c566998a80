/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because the logout body yields no result to pass on.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link LogoutClickListener}: the click aspect runs {@link LogoutClickListener#performLogout} through it. */
public class LogoutClickClosure extends AroundClosure {
    public LogoutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        LogoutClickListener.performLogout((LogoutClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
