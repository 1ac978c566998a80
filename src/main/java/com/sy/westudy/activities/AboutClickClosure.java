/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, and always returns null because the click body has no result.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link AboutClickListener}: the click aspect runs {@link AboutClickListener#openAbout} through it. */
public class AboutClickClosure extends AroundClosure {
    public AboutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        AboutClickListener.openAbout((AboutClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
